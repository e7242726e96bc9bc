package com.android.internal.util;

/** Fresco 1.9 reads this platform interface, which the SDK 35 jar no longer has (host only). */
public interface Predicate<T> {
    boolean apply(T t);
}
