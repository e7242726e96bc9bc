package com.tencent.base.util;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class BitUtils {

    public static class Flags {

        public static boolean isSet(int flags, int mask) {
            return (flags & mask) == mask;
        }
    }
}
