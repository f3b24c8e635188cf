/*
 * Pixel tests for GraphicesAndroidUtils. Each call draws onto a 100 by 100 transparent bitmap, and
 * the test reads single pixels back to see where paint landed and what stayed untouched. Native
 * graphics mode makes drawing really change pixels.
 */
package com.zalrifen.android.core.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

    /**
     * JUnit builds a new instance per test, so each test starts with a blank bitmap, an unclipped
     * canvas and a default black paint.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);
    private final Paint paint = new Paint();

    private static Bitmap green(int size) {
        Bitmap green = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        return green;
    }

    @Test
    public void drawsWhereAsked() {
        paint.setColor(Color.RED);
        GraphicesAndroidUtils.drawRect(canvas, paint, 10, 10, 20, 20);
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
        // A pixel value of 0 is fully transparent, meaning nothing was drawn there.
        assertEquals(0, bitmap.getPixel(35, 20));
        paint.setStrokeWidth(3);
        GraphicesAndroidUtils.drawLine(canvas, paint, 50, 5, 90, 5);
        assertEquals(Color.RED, bitmap.getPixel(70, 5));
        GraphicesAndroidUtils.drawString(canvas, paint, "WWW", 40, 40);
        // Glyph shapes vary by font, so any of three pixels inside the first W counts as drawn.
        assertNotEquals(0, bitmap.getPixel(45, 35) | bitmap.getPixel(46, 35) | bitmap.getPixel(45, 36));

        GraphicesAndroidUtils.drawBitmap(canvas, paint, new Image(green(4)), 0, 90, 4, 4);
        assertEquals(Color.GREEN, bitmap.getPixel(2, 92));
        // The last two arguments are the target size. The 4 by 4 bitmap is stretched to 20 by 10
        // at (60, 10), covering x 60 to 80 and y 10 to 20, so (78, 22) stays empty.
        GraphicesAndroidUtils.drawBitmap(canvas, paint, new Image(green(4)), 60, 10, 20, 10);
        assertEquals(Color.GREEN, bitmap.getPixel(78, 18));
        assertEquals(0, bitmap.getPixel(78, 22));
        Matrix matrix = new Matrix();
        matrix.setTranslate(90, 90);
        GraphicesAndroidUtils.drawBitmap(canvas, paint, green(4), matrix, true);
        assertEquals(Color.GREEN, bitmap.getPixel(92, 92));
        // The test expects the paint's bitmap filter flag to be off afterwards, even though true
        // was passed.
        assertFalse(paint.isFilterBitmap());

        GraphicesAndroidUtils.translate(canvas, 50, 50);
        // After translating by 50, a 4 by 4 bitmap drawn at 0,0 covers pixels 50 to 53.
        GraphicesAndroidUtils.drawBitmap(canvas, paint, green(4), 0, 0);
        assertEquals(Color.GREEN, bitmap.getPixel(51, 51));
        // a quarter turn clockwise takes (15, -15) to (15, 15) from the new origin
        GraphicesAndroidUtils.rotate(canvas, Math.PI / 2);
        paint.setColor(Color.BLUE);
        // The arguments read as x, y, width and height, so 10, -20, 10, 10 spans x 10 to 20 and y
        // -20 to -10.
        GraphicesAndroidUtils.drawRect(canvas, paint, 10, -20, 10, 10);
        assertEquals(Color.BLUE, bitmap.getPixel(65, 65));
    }

    @Test
    public void clipsAndRestoresThePaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Path path = new Path();
        path.addRect(0, 0, 10, 10, Path.Direction.CW);
        canvas.save();
        GraphicesAndroidUtils.clip(canvas, path);
        GraphicesAndroidUtils.drawRect(canvas, paint, 0, 0, 100, 100);
        // Each draw call is expected to leave the paint's style and flags as the caller set them.
        assertEquals(Paint.Style.STROKE, paint.getStyle());
        paint.setStyle(Paint.Style.FILL);
        GraphicesAndroidUtils.drawLine(canvas, paint, 0, 5, 100, 5);
        assertEquals(Paint.Style.FILL, paint.getStyle());
        GraphicesAndroidUtils.drawString(canvas, paint, "W", 0, 10);
        assertEquals(Paint.UNDERLINE_TEXT_FLAG, paint.getFlags());
        // (5, 5) lies inside the 10 by 10 clip and is black, the paint's default colour; (50, 50)
        // lies outside it and stays empty.
        assertEquals(Color.BLACK, bitmap.getPixel(5, 5));
        assertEquals(0, bitmap.getPixel(50, 50));
        canvas.restore();

        // the new clip replaces the old one; right before left still gives a 40 wide clip at 50
        canvas.clipRect(0, 0, 10, 10);
        GraphicesAndroidUtils.setClip(canvas, new Rect(50, 50, 10, 10));
        canvas.drawColor(Color.BLUE);
        assertEquals(Color.BLUE, bitmap.getPixel(85, 55));
        assertEquals(0, bitmap.getPixel(95, 55));
        // drawColor fills only the new clip, so the black drawn earlier at (5, 5) survives.
        assertEquals(Color.BLACK, bitmap.getPixel(5, 5));
    }
}
