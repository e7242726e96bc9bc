/*
 * Holds one flag, whether shake is supported, defaulting to false; Preferences.individuation
 * stores it as JSON.
 */
package com.garronor.doctor.provider.dal.preferences;

public class Individuation {
    private boolean  isShakeSupport = false;

    public boolean isShakeSupport() {
        return isShakeSupport;
    }

    public void setShakeSupport(boolean isShakeSupport) {
        this.isShakeSupport = isShakeSupport;
    }
}
