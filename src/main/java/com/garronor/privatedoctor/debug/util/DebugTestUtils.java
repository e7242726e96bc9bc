/*
 * Formats nanoseconds as milliseconds with six decimals, e.g. 1500000 becomes "1.500000".
 */
package com.garronor.privatedoctor.debug.util;

import java.util.Locale;

public class DebugTestUtils {

    private DebugTestUtils() {

    }

    public static String nanos2millis(long nanoSeconds) {
        return String.format(Locale.ROOT, "%f", nanoSeconds / 1000000.0);
    }
}
