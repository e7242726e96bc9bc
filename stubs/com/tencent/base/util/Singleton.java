package com.tencent.base.util;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 * Creates its instance once, on the first get.
 */
public abstract class Singleton {

    private volatile Object instance;

    protected abstract Object create();

    public final Object get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
