/*
 * Callbacks the presenter uses to hand results to the friend tab: signals for no session or no
 * friend, the session list, the banner, the friend count, the recommended contacts and the
 * navigations.
 */
package com.garronor.privatedoctor.activities.doctor.fragment;

import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface TabFriendViewer extends Viewer {

    void onGetNoNeesShowDoctorChatSession();

    /**
     * A view answers this by asking for recommended friends, which come back through
     * onGetRecommendedFriends.
     */
    void onGetNoFriend();

    void onGetDoctorChatSessions(List<FriendChatSession> list);

    void onBannerDown(BannerInfo bannerInfo);

    void onGetCountOfFriend(long count);

    void onGetRecommendedFriends(List<DoctorContact> list);

    void onNavigationsLoaded(List<Navigation> navs);
}
