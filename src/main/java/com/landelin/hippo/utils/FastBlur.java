package com.landelin.hippo.utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with three box blurs in each direction, close to a gaussian blur.
 */
public class FastBlur {
    private FastBlur() {
    }

    /**
     * @param canReuseInBitmap blur sentBitmap itself (it must be mutable) instead of a copy
     * @return the blurred bitmap, null when radius < 1
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, 1, w);
            boxBlur(buffer, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with radius neighbours on both sides along lines of length length;
     * step is the index distance of neighbours, lineStep that of lines.
     */
    private static void boxBlur(int[] in, int[] out, int lines, int length, int radius, int lineStep, int step) {
        int[] sum = new int[4];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            sum[0] = sum[1] = sum[2] = sum[3] = 0;
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[base + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                int count = 2 * radius + 1;
                out[base + i * step] = (sum[0] / count) << 24 | (sum[1] / count) << 16
                        | (sum[2] / count) << 8 | sum[3] / count;
                add(sum, in[base + clamp(i + radius + 1, length) * step], 1);
                add(sum, in[base + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * ((color >> 16) & 0xFF);
        sum[2] += sign * ((color >> 8) & 0xFF);
        sum[3] += sign * (color & 0xFF);
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
