/*
 * Holds a read-only name and url pair with no setters, filled by deserialization.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

/**
 * 添加患者页的物料(海报、二维码等)
 */
public class Supply implements Serializable {

    private String name;

    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
