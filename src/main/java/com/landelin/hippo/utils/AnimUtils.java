package com.landelin.hippo.utils;

/**
 * Values for property animations.
 */
public class AnimUtils {
    private AnimUtils() {
    }

    /**
     * Rotation values of a shake: 0, degree, -degree, ... times times, back to 0; (10, 2) gives
     * 0, 10, -10, 10, -10, 0.
     */
    public static float[] generateShakeRate(int degree, int times) {
        float[] values = new float[times * 2 + 2];
        for (int i = 1; i <= times * 2; i++) {
            values[i] = i % 2 == 1 ? degree : -degree;
        }
        return values;
    }
}
