/*
 * Listener pair that BaseApplication calls on foreground and background transitions.
 */
package com.landelin.hippo;

public interface LifeCircleInterceptor {
    void enterBackground();

    void enterForeground();
}
