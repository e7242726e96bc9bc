/*
 * Makes a small blurred image for a display area. The source is drawn at one eighth scale into a
 * new ARGB_8888 bitmap, which is then blurred with FastBlur at radius 2.
 */
package com.garronor.privatedoctor.activities.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.landelin.hippo.utils.FastBlur;

public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * Draws a downscaled copy of the bitmap and blurs it.
     */
    public static Bitmap getBlurBitmap(Bitmap bitmap, int displayWidth, int displayHeight, int originalWidth, int originalHeight) {
        float scaleFactor = 8;
        float radius = 2;

        // For example, a 1080x1920 display area gives a 135x240 bitmap.
        int selfWidth = (int) (displayWidth / scaleFactor);
        int selfHeight = (int) (displayHeight / scaleFactor);
        Bitmap overlay = Bitmap.createBitmap(selfWidth, selfHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);

        // The translate comes before the scale, so the offset is in the downscaled pixels. An
        // originalWidth of 80 shifts the drawing 10 pixels to the left.
        canvas.translate(-originalWidth/scaleFactor, -originalHeight/scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);

        Paint paint = new Paint();
        // Bitmap filtering smooths the one-eighth downscale.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return FastBlur.doBlur(overlay, (int)radius, true);
    }
}
