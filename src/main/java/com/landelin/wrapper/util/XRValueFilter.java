package com.landelin.wrapper.util;

/**
 * Drops a value that repeats the previous one within the given interval (ms).
 */
public class XRValueFilter<T> {

    private final long mInterval;

    private T mLast;

    private long mLastTime;

    public XRValueFilter(long interval) {
        mInterval = interval;
    }

    /**
     * @return the value, or null when it equals the last value passed less than the interval ago
     */
    public synchronized T filter(T value) {
        long now = System.currentTimeMillis();
        if (value != null && value.equals(mLast) && now - mLastTime < mInterval) {
            return null;
        }
        mLast = value;
        mLastTime = now;
        return value;
    }
}
