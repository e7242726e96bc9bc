/*
 * Picasso transformation that limits chat images to a third of the screen in each direction,
 * keeping the aspect ratio, and then rescales them by 150dp over that limit. It is used as one
 * shared instance through getInstance. Width is capped first, then height, and each capped side is
 * floored at 30dp.
 */
package com.garronor.privatedoctor.activities.chats.ui.holder;

import android.graphics.Bitmap;

import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.Utils;

/**
 * Scales an image down to fit chat bubbles, keeping each side at least 30dp.
 */
public class CropSquareTransformation implements Transformation {


    private int dip150 = Utils.dip2px(XRGlobalInstance.getApplicationContext(), 150f);
    private final int dip30 = Utils.dip2px(XRGlobalInstance.getApplicationContext(), 30f);
    /**
     * These sizes are read once, when the singleton is built, from the application context.
     */
    private int screenWidth = AppUtils.getDeviceWidth(XRGlobalInstance.getApplicationContext()) / 3;
    private int screenHeight = AppUtils.getDeviceHeight(XRGlobalInstance.getApplicationContext()) / 3;

    /**
     * JVM class initialization creates the instance once, on the first getInstance call.
     */
    private static final class CropSquareTransformationHolder {private static final CropSquareTransformation INSTANCE = new CropSquareTransformation();}

    public static CropSquareTransformation getInstance() {
        return CropSquareTransformationHolder.INSTANCE;
    }

    private CropSquareTransformation() {

    }

    @Override
    public Bitmap transform(Bitmap source) {
        // An empty bitmap is returned as is, which avoids dividing by zero in the aspect ratios.
        if (source.getWidth() == 0 || source.getHeight() == 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();

        // Example on a 1080x1920 screen at density 3 (cap 360x640, 150dp=450, 30dp=90): a 1000x500
        // source becomes 360x180 here. The height check is then skipped. Because width is larger,
        // ratio is 450/360=1.25, giving 450x225.
        if (width > screenWidth) {
            double mul = (double) height / width;
            width = screenWidth;
            height = Math.max((int) ((screenWidth) * mul), dip30);
        }
        if (height > screenHeight) {
            double mul = (double) width / height;
            height = screenHeight;
            width = Math.max((int) ((screenHeight) * mul), dip30);
        }

        // Scale by 150dp relative to the capped screen dimension of the longer side
        double ratio;
        if (width > height) {
            ratio = (double) dip150 / screenWidth;
        } else {
            ratio = (double) dip150 / screenHeight;
        }

        width = (int) Math.max(width * ratio, dip30);
        height = (int) Math.max(height * ratio, dip30);

        Bitmap squaredBitmap = Bitmap.createScaledBitmap(source, width, height, false);
        // Picasso requires the source to be recycled when a different bitmap is returned.
        if (squaredBitmap != source) {
            source.recycle();
        }

        return squaredBitmap;
    }

    @Override
    public String key() {
        // Every call returns the same key, because the output depends only on the source and on
        // sizes fixed per instance.
        return "transformation " + "desiredWidth";
    }
}
