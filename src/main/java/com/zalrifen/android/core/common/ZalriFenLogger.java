/*
 * Wraps android.util.Log so that each level takes a tag and a message, with an optional Throwable.
 * Only the debug methods are conditional: they write nothing unless ZalriFenConfigData.DEBUG_MODE
 * is true. The info, warn, error and verbose methods always write.
 */
package com.zalrifen.android.core.common;

import android.util.Log;

/**
 * Every tag gets the "ZALRIFEN" prefix. For example, tag "Main" logs as "ZALRIFENMain".
 */
public class ZalriFenLogger {

    public static final String FILTER_NAME = "ZALRIFEN";

    public static void info(String tag, String msg){
        Log.i(FILTER_NAME+tag, msg);
    }

    public static void info(String tag, String msg, Throwable e){
            Log.i(FILTER_NAME+tag, msg, e);
    }

    public static void debug(String tag, String msg){
        if(ZalriFenConfigData.DEBUG_MODE){
            Log.d(FILTER_NAME+tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable e){
        if(ZalriFenConfigData.DEBUG_MODE){
            Log.d(FILTER_NAME+tag, msg, e);
        }
    }

    public static void warn(String tag, String msg){
        Log.w(FILTER_NAME+tag, msg);
    }

    public static void warn(String tag, String msg, Throwable e){
        Log.w(FILTER_NAME+tag, msg, e);
    }

    public static void error(String tag, String msg){
        Log.e(FILTER_NAME+tag, msg);
    }

    public static void error(String tag, String msg, Throwable e){
        Log.e(FILTER_NAME+tag, msg, e);
    }

	/**
	 * Uses the Throwable's own message as the log text, so e must not be null.
	 */
	public static void error(String tag, Throwable e) {
		Log.e(FILTER_NAME+tag, e.getMessage(),e);
	}

    public static void verbose(String tag, String msg){
        Log.v(FILTER_NAME+tag,  msg);
    }

    public static void verbose(String tag, String msg, Throwable e){
            Log.v(FILTER_NAME+tag, msg, e);
    }
}
