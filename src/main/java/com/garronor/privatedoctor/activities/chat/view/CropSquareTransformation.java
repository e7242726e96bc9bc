/*
 * A singleton Picasso transformation that resizes each bitmap to a bounded display size. It first
 * clamps the width to one third of the device width, then clamps the height to one third of the
 * device height, keeping the aspect ratio. It then rescales by a factor chosen from the longer
 * side. No side drops below 30dp. All sizes come from the application context when the single
 * instance is first created.
 */
package com.garronor.privatedoctor.activities.chat.view;

import android.graphics.Bitmap;

import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.Utils;

/** Scales bitmaps to a bounded size for display in the chat list. Singleton instance.*/
public class CropSquareTransformation implements Transformation {

    /**
     * Pixel sizes are fixed once, when the singleton is built, so getInstance must not be called
     * before the application context is available.
     */
    private int dip150 = Utils.dip2px(XRGlobalInstance.getApplicationContext(), 150.0F);
    private final int dip30 = Utils.dip2px(XRGlobalInstance.getApplicationContext(), 30.0F);
    private int screenWidth = AppUtils.getDeviceWidth(XRGlobalInstance.getApplicationContext()) / 3;
    private int screenHeight = AppUtils.getDeviceHeight(XRGlobalInstance.getApplicationContext()) / 3;

    private static final class InstanceHolder{
        private static final CropSquareTransformation INSTANCE = new CropSquareTransformation();
    }

    public static CropSquareTransformation getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private CropSquareTransformation(){

    }

    @Override public Bitmap transform(Bitmap source) {

        // A zero dimension would break the ratio arithmetic and the scaled size, so such a source
        // is passed through untouched.
        if(source.getWidth() == 0 || source.getHeight() == 0){
            return source;
        }

        int width = source.getWidth();
        int height = source.getHeight();

        if(width > screenWidth){
            height = Math.max(((int)(((double)height/width) * screenWidth)), dip30);
            width = screenWidth;
        }

        if(height > screenHeight){
            width = Math.max(((int)(((double)width / height) * screenHeight)), dip30);
            height = screenHeight;
        }

        double factor;
        if(width > height) {
            // Example with device 1080x1920 at density 3 (screenWidth 360, screenHeight 640,
            // dip150 450, dip30 90) and a 1000x500 source: the width clamp gives 360x180, the
            // factor is 450/360 = 1.25, and the result is 450x225.
            factor = (((double) dip150) / screenWidth);
        } else {
            factor = (((double) dip150) / screenHeight);
        }
        width = Math.max(((int)(factor * width)), dip30);
        height = Math.max(((int)(factor * height)), dip30);

        Bitmap result = Bitmap.createScaledBitmap(source, width, height, false);
        if (result != source) {
            // Same bitmap is returned if sizes are the same
            source.recycle();
        }

        return result;
    }

    @Override public String key() {
        return "transformation " + "desiredWidth";
    }
}
