/*
 * Holds a template's id, name and list of Property items as a plain Serializable value with no
 * ORMLite annotations; only the property list has a setter.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 病历模板: 一组病历项
 */
public class CasebookTemplate implements Serializable {

    private Long id;

    private String name;

    private List<Property> properties;

    public CasebookTemplate() {
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public void setProperties(List<Property> properties) {
        this.properties = properties;
    }
}
