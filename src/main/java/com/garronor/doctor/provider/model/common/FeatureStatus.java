/*
 * Enum of a feature's on or off state, where each constant carries an int code and a display
 * label.
 */
package com.garronor.doctor.provider.model.common;

/**
 * 功能点开启，关闭
 */
public enum FeatureStatus {
    STATUS_DEFAULT(0, "默认"),
    STATUS_ENABLE(1, "开启"),
    STATUS_DISABLE(2, "关闭");
    
    private int status;
    private String name;

    private FeatureStatus(int status, String name) {
        this.status = status;
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    /**
     * Overloads the generated valueOf(String). An int that matches no code, such as 5, returns
     * STATUS_DEFAULT instead of null or an exception.
     */
    public static FeatureStatus valueOf(int value) {
        for (FeatureStatus type : FeatureStatus.values()) {
            if (type.status == value) return type;
        }
        return STATUS_DEFAULT;
    }

    /**
     * Never yields STATUS_DEFAULT: true maps to code 1 and false to code 2.
     */
    public static FeatureStatus getStatus(boolean isEnable) {
        return isEnable ? FeatureStatus.STATUS_ENABLE : FeatureStatus.STATUS_DISABLE;
    }
}
