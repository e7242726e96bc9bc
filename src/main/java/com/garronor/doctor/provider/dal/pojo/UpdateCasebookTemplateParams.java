/*
 * Request body holding a list of Property items, given through setProperties.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.util.List;

/**
 * 修改病历模板的请求体
 */
public class UpdateCasebookTemplateParams {

    private List<Property> properties;

    public void setProperties(List<Property> properties) {
        this.properties = properties;
    }
}
