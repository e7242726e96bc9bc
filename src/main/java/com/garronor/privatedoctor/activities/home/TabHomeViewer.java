/*
 * Callbacks that a home tab screen implements so that its presenter can push data into it. These
 * cover unread counts for the header, banner and navigation lists, pages of timeline entries with
 * a flag for whether more can load, a home notification, and a failure message for a
 * do-not-disturb request.
 */
package com.garronor.privatedoctor.activities.home;

import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.privatedoctor.activities.home.view.HomeNotificationView;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface TabHomeViewer extends Viewer {

    // 刷新header数据
    void updateHeader(long unReadForNotice, long unReadForFans);

    void updateBanners(List<BannerInfo> list);

    void updateNavigation(List<Navigation> list);

    void onTimeliness(List<Timeline> list, boolean canLoadMore);

    void stopLoadMoreTimeliness();

    void startTimelineUpdateUI();

    void stopTimelineUpdateUI();

    void onUpdateTimeliness();

    void onSetNoDisturbFailed(String msg);

    void onNotification(HomeNotificationView.HomeNotification homeNotification);

    void onAppendTimeliness(List<Timeline> list);
}
