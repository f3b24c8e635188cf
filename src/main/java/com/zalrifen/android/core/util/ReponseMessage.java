package com.zalrifen.android.core.util;

import com.zalrifen.android.core.common.ZalriFenLogger;

public class ReponseMessage {

	/**
	 * Code "404" becomes the key "common_response_404", which is turned into an id by
	 * StringUtils.getIntValue.
	 */
	public static String getReponseMessage(String code) {
		String errorBundleKey = "common_response_" + code;
		String result = AndroidContextUtils.getInstance().getBundleString(StringUtils.getIntValue(errorBundleKey));
		ZalriFenLogger.debug("ReponseMessage", "result=[" + result + "]");
		return result;
	}
}
