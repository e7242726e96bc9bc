/*
 * Gives zxing the luminance of an Android Bitmap. The constructor copies the bitmap's ARGB pixels
 * into one array and wraps zxing's own RGBLuminanceSource around them, and both getters pass
 * straight through to that wrapped source.
 */
package com.garronor.privatedoctor.activities.zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 图片的亮度数据，用于识别相册中的二维码
 */
public final class RGBLuminanceSource extends LuminanceSource {

    private final LuminanceSource source;

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        // getPixels fills this with a stride equal to the width, so row y starts at index y *
        // width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
