/*
 * Binds SessionPresenter to PatientPhoneViewer and adds no behavior; PatientPhoneFragment creates
 * one in newPresenter.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import com.garronor.privatedoctor.activities.chats.ui.chat.base.SessionPresenter;

/**
 * description：电话问诊会话界面Presenter
 */
public class PatientPhonePresenter extends SessionPresenter<PatientPhoneViewer> {

    public PatientPhonePresenter(PatientPhoneViewer viewer) {
        super(viewer);
    }
}
