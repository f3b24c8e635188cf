/*
 * Static entry points that hand the application context to the AndroidContextUtils singleton at
 * startup and ask it to release its resources at shutdown. setupSystem has to run before any code
 * that needs that context.
 */
package com.zalrifen.android.core.common;

import android.app.Activity;

import com.zalrifen.android.core.util.AndroidContextUtils;

public class ZalriFenSystemStartup {

    public static final boolean FET_VERSION = false;

    private ZalriFenSystemStartup() {
    }

    /**
     * Stores the application context rather than the activity, so the singleton does not hold the
     * activity itself.
     */
    public static void setupSystem(Activity aActivity) {

        AndroidContextUtils.getInstance().setApplicationContext(
                aActivity.getApplicationContext());
    }

    public static void stopSystem() {
        AndroidContextUtils.getInstance().clearResource();
    }
}
