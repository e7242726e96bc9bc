/*
 * Opens the dashboard report of the work site in the common web screen on a tap. The report
 * address is read when the tap happens, not when the listener is made, so the latest work site
 * data is used.
 */
package com.garronor.privatedoctor.activities.worksite.views;

import android.text.TextUtils;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.WorkSite;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.util.StringChecker;

/**
 * 工作站通知面板的点击：打开面板的报告页
 */
class DashboardClickListener implements View.OnClickListener {

    private final WorkSiteHeaderView view;

    DashboardClickListener(WorkSiteHeaderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing while the work site, its dashboard result or its dashboard is null,
        // and also when the report address is empty.
        WorkSite workSite = view.getWorkSite();
        if (workSite == null || workSite.getDashboardResult() == null
                || workSite.getDashboardResult().getDashboard() == null) {
            return;
        }
        String report = workSite.getDashboardResult().getDashboard().getReport();
        if (!TextUtils.isEmpty(report)) {
            view.getContext().startActivity(WebCommonActivity.createIntent(view.getContext(), StringChecker.buildUrl(report)));
        }
    }
}
