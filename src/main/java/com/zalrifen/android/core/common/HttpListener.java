/*
 * Reports the raw response bytes on finish, progress as an int, or a MobileException on error.
 */
package com.zalrifen.android.core.common;

import com.zalrifen.android.core.exception.MobileException;

public interface HttpListener {
	public void onFinish(byte[] response);

	public void onProgress(int progress);

	public void onError(MobileException ex);
}
