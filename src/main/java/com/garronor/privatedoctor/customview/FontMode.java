/*
 * Maps a font-size step id to a factor of a base size. fontSize scans the steps for the id and
 * multiplies, e.g. id 2 with base 16 gives 20, and an unknown id such as 7 gives 16.
 */
package com.garronor.privatedoctor.customview;

/**
 * 字号档位：档位id对应基准字号的倍数，0为标准字号
 */
public enum FontMode {
    STANDARD(0, 1f), LARGE(1, 1.125f), LARGER(2, 1.25f), LARGEST(3, 1.5f);

    private final int id;
    private final float scale;

    FontMode(int id, float scale) {
        this.id = id;
        this.scale = scale;
    }

    /**
     * 按档位缩放基准字号；未知档位用基准字号
     */
    public static float fontSize(int id, float baseSize) {
        for (FontMode mode : values()) {
            if (mode.id == id) {
                return baseSize * mode.scale;
            }
        }
        return baseSize;
    }
}
