package com.zalrifen.android.core.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

/**
 * GraphicesAndroidUtils.java
 * <p/>
 * 类描述 : GraphicesAndroidUtils
 * <b>GraphicesAndroidUtils</b> instance of all graphics operation
 * 1.drawRect(Canvas canvas, Paint paint, float x, float y, float width, float height)
 * 2.drawLine(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2)
 * 3.drawString(Canvas canvas, Paint paint, String message, float x, float y)
 * 4.translate(Canvas canvas, float x, float y)
 * 5.rotate(Canvas canvas, double radian)
 * 6.drawBitmap(Canvas canvas, Paint paint, Bitmap bit, float x, float y)
 * 7.drawBitmap(Canvas canvas, Paint paint, Image img, float x, float y, float w, float h)
 * 8.drawBitmap(Canvas canvas, Paint paint, Bitmap img, Matrix matrix, boolean filter)
 * 9.clip(Canvas canvas, Path path)
 * 10.setClip(Canvas canvas, Rect rect)
 */
public class GraphicesAndroidUtils {

    /**
     * One matrix is shared by every scaled drawBitmap call, so that method must not run on two
     * threads at once.
     */
    private static final Matrix tmp_matrix = new Matrix();
    private static final double RAD_360 = 2 * Math.PI;

    /**
     * Draws filled whatever the paint's style is, then puts the caller's style back.
     */
    public static void drawRect(Canvas canvas, Paint paint, float x, float y, float width,
            float height) {
        Paint.Style tmp = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
        paint.setStyle(tmp);
    }

    /**
     * Draws as a stroke whatever the paint's style is, then puts the caller's style back.
     */
    public static void drawLine(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2) {
        Paint.Style tmp = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setStyle(tmp);
    }

    public static void drawString(Canvas canvas, Paint paint, String message, float x, float y) {
        int flag = paint.getFlags();
        // setFlags replaces all flags, so only anti-aliasing is on while drawing; the caller's
        // flags are restored afterwards.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        canvas.drawText(message, x, y, paint);
        paint.setFlags(flag);
    }

    /**
     * 重置原点
     *
     * @param x
     * @param y
     */
    public static void translate(Canvas canvas, float x, float y) {
        canvas.translate(x, y);
    }

    /**
     * Degrees to radians, e.g. 90 gives about 1.5708.
     */
    public static float getRadian(float degree) {
        return (float) (Math.PI / 180 * degree);
    }


    /**
     * 旋转一个弧度
     * 其中弧度参数为顺时针角度
     *
     * @param radian
     */
    public static void rotate(Canvas canvas, double radian) {
        // Adding 2π adds one full turn, which leaves the angle unchanged but makes small negative
        // radians positive; e.g. π/2 becomes 450 degrees, drawn like 90.
        canvas.rotate(getDegree((float) (RAD_360 + radian)));
    }

    private static float getDegree(float radian) {
        return (float) (180 / Math.PI * radian);
    }

    public static void drawBitmap(Canvas canvas, Paint paint, Image img, float x, float y,
            float w, float h) {
        if (img == null) {
            return;
        }
        int width = img.getWidth();
        int height = img.getHeight();

        // At exact size the plain draw is used and no matrix is built.
        if (width == w && height == h) {
            drawBitmap(canvas, paint, img.getBitmap(), x, y);
        } else {
            float scaleWidth = w / width;
            float scaleHeight = h / height;

            // Scale comes before translate so (x, y) stays in canvas units; e.g. a 100x50 image
            // into w=200, h=25 scales by 2.0 and 0.5, then moves to (x, y).
            tmp_matrix.reset();
            tmp_matrix.postScale(scaleWidth, scaleHeight);
            tmp_matrix.postTranslate(x, y);

            drawBitmap(canvas, paint, img.getBitmap(), tmp_matrix, false);
        }
    }

    public static void drawBitmap(Canvas canvas, Paint paint, Bitmap bit, float x, float y) {
        if (bit == null) {
            return;
        }
        canvas.drawBitmap(bit, x, y, paint);
    }

    public static void drawBitmap(Canvas canvas, Paint paint, Bitmap bit, Matrix marMatrix,
            boolean filter) {
        if (bit == null) {
            return;
        }
        // Filtering is on only for this draw and is always reset to false, not to the paint's
        // earlier value.
        paint.setFilterBitmap(filter);
        canvas.drawBitmap(bit, marMatrix, paint);
        paint.setFilterBitmap(false);
    }


    public static void clip(Canvas canvas, Path path) {
        canvas.clipPath(path);
    }

    private static void setClip(Canvas canvas, final int x, final int y, final int width,
            final int height) {
        Rect clip = new Rect(x, y, x + width, y + height);
        // REPLACE discards any earlier clip instead of intersecting with it.
        canvas.clipRect(clip, Region.Op.REPLACE);
    }


    public static void setClip(Canvas canvas, Rect clip) {
        // left and top stay the origin while the sizes are absolute; e.g. left 50, right 10 gives
        // a clip 40 wide starting at 50.
        setClip(canvas, clip.left, clip.top, Math.abs(clip.right - clip.left), Math.abs(clip.bottom
                - clip.top));
    }
}
