/*
 * Holds one Bitmap and passes its width, height and the bitmap itself straight through; a null
 * bitmap makes the size getters throw.
 */
package com.zalrifen.android.core.graphics;

import android.graphics.Bitmap;

/**
 * A Bitmap to draw through GraphicesAndroidUtils.drawBitmap.
 */
public class Image {

    private Bitmap bitmap;

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
