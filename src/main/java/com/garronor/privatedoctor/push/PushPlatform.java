/*
 * Lists the supported push platforms, each tagged with a numeric vendor code that valueOf(int)
 * maps back to a constant.
 */
package com.garronor.privatedoctor.push;

public enum PushPlatform {
    XIAOMI(2),
    HUAWEI(3),
    OPPO(5);
    
    public int vendor;

    private PushPlatform(int vendor) {
        this.vendor = vendor;
    }

    /**
     * An unknown code, such as 4, falls back to XIAOMI rather than returning null.
     */
    public static PushPlatform valueOf(int vendor) {
        for (PushPlatform platform : values()) {
            if (platform.vendor == vendor) {
                return platform;
            }
        }
        return XIAOMI;
    }
}
