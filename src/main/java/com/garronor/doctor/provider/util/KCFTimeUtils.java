/*
 * Keeps a client-to-server clock offset and applies it to the current time, so callers get
 * server-aligned milliseconds after setTimeGap.
 */
package com.garronor.doctor.provider.util;

/**
 * KCF的时间工具类，计算时间时，以KCF服务器时间为准
 *
 * 使用方式：调用setTimeGap()，将客户端与服务器的时间差设置进来，后续的时间获取都使用本类的currentTimeMillis()即可
 */
public class KCFTimeUtils {

    /**
     * 客户端与服务器的时间差。如果为正数，说明客户端比服务器时间要慢，反之则快。
     */
    private static long TIME_GAP = 0;

    private KCFTimeUtils(){}

    public static void setTimeGap(long timeGap) {
        TIME_GAP = timeGap;
    }

    /**
     * 以KCF服务器时间为准的当前毫秒数
     */
    public static long currentTimeMillis(){
        // Adds the stored gap to local time, e.g. local 10000 with gap 1500 gives 11500; the gap
        // stays 0 until setTimeGap is called.
        return System.currentTimeMillis() + TIME_GAP;
    }
}
