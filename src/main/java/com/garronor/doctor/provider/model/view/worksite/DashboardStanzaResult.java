/*
 * Wraps a stanza string together with a nested DashboardResult, so the stanza sits at this level
 * and the dashboard items and report one level down.
 */
package com.garronor.doctor.provider.model.view.worksite;

/**
 * Description: 仪表盘的服务端返回数据
 */
public class DashboardStanzaResult {

    private String stanza;

    private DashboardResult dashboard;

    // --------------------------- properties get set ---------------------

    public String getStanza() {
        return stanza;
    }

    public DashboardResult getDashboard() {
        return dashboard;
    }
}
