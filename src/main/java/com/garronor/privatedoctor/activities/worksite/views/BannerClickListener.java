/*
 * Opens a work site banner's link in the common web screen when the banner is tapped. The banner's
 * URL first goes through StringChecker.buildUrl, and the header view that owns the banner supplies
 * the context.
 */
package com.garronor.privatedoctor.activities.worksite.views;

import android.view.View;

import com.garronor.doctor.provider.dal.pojo.WorkSite;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.util.StringChecker;

/**
 * 工作站横幅的点击：打开横幅的链接
 */
class BannerClickListener implements View.OnClickListener {

    private final WorkSiteHeaderView view;
    private final WorkSite.ToolTips banner;

    BannerClickListener(WorkSiteHeaderView view, WorkSite.ToolTips banner) {
        this.view = view;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        view.getContext().startActivity(WebCommonActivity.createIntent(view.getContext(), StringChecker.buildUrl(banner.getUrl())));
    }
}
