/*
 * A list item holding an int type and an identity test.
 */
package com.garronor.doctor.provider.model.view.secret;

import java.io.Serializable;

/**
 * 秘密列表中的一项，类型 0 为话题，1 为邀请
 */
public class BaseSecretTopic implements Serializable {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 是否为同一项；子类按各自的标识比较
     */
    public boolean isPicked(BaseSecretTopic other) {
        // The base rule is true only for the very same instance; two objects with equal contents
        // still give false.
        return this == other;
    }
}
