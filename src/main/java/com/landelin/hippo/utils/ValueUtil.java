package com.landelin.hippo.utils;

import java.util.Collection;

/**
 * Short form of the ValueUtils checks, kept for its callers.
 */
public class ValueUtil {
    private ValueUtil() {
    }

    public static boolean isEmpty(CharSequence sequence) {
        return ValueUtils.isEmpty(sequence);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return ValueUtils.isEmpty(collection);
    }

    public static boolean nonNullEquals(Object ref1, Object ref2) {
        return ValueUtils.nonNullEquals(ref1, ref2);
    }
}
