/*
 * Receives a downloaded Bitmap together with the key that tells the images apart.
 */
package com.zalrifen.android.core.common;

import android.graphics.Bitmap;

public interface HttpImageHandler {

	public void updateImage(Bitmap imageBmp, String imageKeyId);

}
