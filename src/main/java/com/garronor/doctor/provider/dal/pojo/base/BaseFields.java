/*
 * Column-name constants for the creation and update timestamps that persisted records share.
 */
package com.garronor.doctor.provider.dal.pojo.base;

public interface BaseFields {

    /**
     * 创建时间
     */
    public static final String FIELD_CREATED = "created";


    /**
     * 更新时间
     */
    public static final String FIELD_UPDATED = "updated";

}
