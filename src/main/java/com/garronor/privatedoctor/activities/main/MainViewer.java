/*
 * View contract MainPresenter drives: page selection plus the patient chat and patient tab
 * navigation.
 */
package com.garronor.privatedoctor.activities.main;

import com.garronor.privatedoctor.core.base.Viewer;

public interface MainViewer extends PageSelector, Viewer {

    /**
     * 跳转病患聊天
     * @param doctorId
     * @param sessionId
     */
    void jumpToPatientChat(long doctorId, long sessionId);

    /**
     * 跳转至病患聊天
     */
    void switchToPatient();
}
