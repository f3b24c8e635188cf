package com.zalrifen.android.core.util;

import com.zalrifen.android.core.common.ZalriFenLogger;

public class ReponseMessage {

	/**
	 * Code "404" becomes the key "common_response_404", which is looked up among the library's
	 * strings.
	 */
	public static String getReponseMessage(String code) {
		String errorBundleKey = "common_response_" + code;
		String result = AndroidContextUtils.getInstance().getBundleString(errorBundleKey);
		ZalriFenLogger.debug("ReponseMessage", "result=[" + result + "]");
		return result;
	}
}
