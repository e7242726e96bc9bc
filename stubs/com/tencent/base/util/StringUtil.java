package com.tencent.base.util;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
