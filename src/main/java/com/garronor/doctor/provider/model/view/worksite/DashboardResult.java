/*
 * Holds a list of Dashboard records together with a report string, both exposed through getters
 * only; the report field is package-private while items is private.
 */
package com.garronor.doctor.provider.model.view.worksite;

import com.garronor.doctor.provider.dal.pojo.Dashboard;

import java.util.List;

/**
 * Description: 仪盘面板+运营报告 查询结果
 */
public class DashboardResult {

    private List<Dashboard> items;

    String report;

    public List<Dashboard> getItems() {
        return items;
    }

    public String getReport() {
        return report;
    }
}
