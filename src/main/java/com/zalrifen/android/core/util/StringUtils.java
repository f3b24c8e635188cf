package com.zalrifen.android.core.util;

import com.zalrifen.android.core.common.ZalriFenConfigData;

import java.net.MalformedURLException;
import java.net.URL;

public class StringUtils {

	/**
	 * True for null and "".
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * The int the text holds, e.g. "20" gives 20 and "-1" gives -1; 0 when it holds none.
	 */
	public static int getIntValue(String value) {
		try {
			// trim lets " 7 " give 7; null, "", "7.5" and out-of-range text all land in the catch
			// and give 0.
			return Integer.parseInt(value.trim());
		} catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * Turns each \\uXXXX escape into its character and leaves the rest of the text as it is.
	 */
	public static String decodeUnicode(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		int i = 0;
		while (i < value.length()) {
			if (value.startsWith("\\u", i) && i + 6 <= value.length()) {
				try {
					result.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException ex) {
				}
			}
			result.append(value.charAt(i));
			i++;
		}
		return result.toString();
	}

	/**
	 * A URL whose host is "localhost" gets the host of REQUEST_URL_CACHE, when that holds a URL;
	 * any other URL comes back unchanged.
	 */
	public static String getLocalhostUrl(String url) {
		try {
			URL aUrl = new URL(url);
			if ("localhost".equalsIgnoreCase(aUrl.getHost()) && !isEmpty(ZalriFenConfigData.REQUEST_URL_CACHE)) {
				String host = new URL(ZalriFenConfigData.REQUEST_URL_CACHE).getHost();
				return new URL(aUrl.getProtocol(), host, aUrl.getPort(), aUrl.getFile()).toString();
			}
		} catch (MalformedURLException ex) {
		}
		return url;
	}
}
