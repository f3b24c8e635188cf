/*
 * Pairs an image URL and a key with the HttpImageHandler to notify. All three are set once in the
 * constructor, and the class has no setters.
 */
package com.zalrifen.android.core.common;

public class ImageRequestVO {

	private String url;
	private String keyValue;
	private HttpImageHandler httpImageHandler;

	public ImageRequestVO(HttpImageHandler httpImageHandler, String url, String keyValue) {
		this.url = url;
		this.keyValue = keyValue;
		this.httpImageHandler = httpImageHandler;
	}

	public String getUrl() {
		return url;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public HttpImageHandler getHttpImageHandler() {
		return httpImageHandler;
	}
}
