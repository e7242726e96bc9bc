/*
 * Holds a serializable gift with a type code, a status code and a nested Style of two int keys,
 * all read-only.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

/**
 * 福利礼品; style的layout与color是福利样式里的键
 */
public class Gift implements Serializable {

    private int type;

    private int status;

    private Style style;

    /**
     * Static nested, so it serializes with the gift without a reference to an outer instance.
     */
    public static class Style implements Serializable {
        private int layout;
        private int color;

        public int getLayout() {
            return layout;
        }

        public int getColor() {
            return color;
        }
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public Style getStyle() {
        return style;
    }
}
