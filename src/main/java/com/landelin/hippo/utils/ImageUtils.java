package com.landelin.hippo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Scaled decoding and JPEG compression of image files.
 */
public class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Largest power of two that keeps the image at least reqWidth by reqHeight.
     */
    static int calculateInSampleSize(int width, int height, float reqWidth, float reqHeight) {
        int inSampleSize = 1;
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static Bitmap decode(String path, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The image at path, decoded at no less than (about) width by height; null if unreadable.
     */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        return decode(path, width, height);
    }

    /**
     * As getSmallBitmap, passed once through JPEG at the given quality (0-100).
     */
    public static Bitmap getSmallBitmapQuality(String path, int width, int height, int quality) {
        Bitmap bitmap = decode(path, width, height);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The image at path decoded within maxWidth by maxHeight, as JPEG of at most maxKB kilobytes
     * (the quality drops in steps of 10, down to 10); null if the file is no image.
     */
    public static InputStream compressImage(String path, float maxWidth, float maxHeight, int maxKB) {
        Bitmap bitmap = decode(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKB && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * The drawable resource with bounds bound by bound, ready for compound drawables and spans.
     */
    public static Drawable getResourceDrawableBounded(Context context, int resId, int bound) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, bound, bound);
        }
        return drawable;
    }
}
