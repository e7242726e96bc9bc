package com.tencent.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class MapUtils {

    public static Map newMap() {
        return new HashMap();
    }
}
