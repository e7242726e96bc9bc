/*
 * Callbacks a patient-tab screen implements to show a banner, navigation cells, chat sessions and
 * top tips, and to handle a session being marked as read.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface TabPatientViewer extends Viewer {

    /** 显示BANNER */
    void onBanner(BannerInfo bannerInfo);

    /** 显示功能区 */
    void onNavigationCells(List<Navigation> navigationCells);

    public void onMarkAsRead(PatientChatSession session);

    public void onChatSessions(List<PatientChatSession> sessions);
    public void onShowTopTips();
}
