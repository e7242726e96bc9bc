/*
 * Serializable wrapper around a list of ServiceTool entries, read and replaced through a plain
 * getter and setter.
 */
package com.garronor.doctor.provider.model.view.worksite;

import java.io.Serializable;
import java.util.List;

/**
 * 服务智能模块
 */

public class ServiceToolModule implements Serializable {

    private List<ServiceTool> tools;

    public List<ServiceTool> getTools() {
        return tools;
    }

    public void setTools(List<ServiceTool> tools) {
        this.tools = tools;
    }
}
