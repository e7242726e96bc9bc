/*
 * Shows the phone-consultation page for a patient as two tabs: profile and patient chat. Each
 * tab's fragment is created in onCreate. Phone-consult socket packets refresh the presenter
 * immediately while the page is visible and resumed, and otherwise set needRefresh so the update
 * is not lost while hidden.
 */
package com.garronor.privatedoctor.activities.chats;

import android.os.Bundle;

import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.annotation.WSCallback;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.tabs.ChatTabsFragment;
import com.garronor.privatedoctor.activities.patient.phonepatient.ui.PhonePatientFragment;
import com.garronor.privatedoctor.core.base.AbstractPresenter;

import java.util.Arrays;
import java.util.List;

/**
 * 与用户的电话聊天
 */
public class PatientPhoneFragment extends ChatTabsFragment
        implements PatientPhoneView {


    private PhonePatientFragment phonePatientFragment;
    private ProfileFragment profileFragment;


    //========================================================
    //------------------[ 继承重写 ]---------------------------
    //========================================================

    @Override
    protected AbstractPresenter createPresenter(){
        return createPhonePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab fragments are only set here, so getTabs must follow onCreate or it hands out null
        // fragments.
        profileFragment = new ProfileFragment();
        phonePatientFragment = new PhonePatientFragment();
    }

    //========================================================
    //------------------[ 创建能力 ]---------------------------
    //========================================================
    protected PatientPhonePresenter createPhonePresenter(){
        return new PatientPhonePresenter(this);
    }

    @Override
    public List<TabItem> getTabs() {
        // The profile tab comes first, then the chat tab backed by phonePatientFragment. The list
        // from Arrays.asList has a fixed size.
        return Arrays.asList(
                new TabItem(
                        "个人资料",
                        R.drawable.bg_activity_patient_session_profile,
                        profileFragment
                ),
                new TabItem(
                        "患者聊天",
                        R.drawable.bg_activity_patient_session_chat,
                        phonePatientFragment
                )
        );
    }

    //========================================================
    //------------------[ Event Handler ]---------------------
    //========================================================

    /**
     * 处理用户电话相关请求
     */
    @WSCallback(stanza = {Stanza.PHONE_CONSULT, Stanza.DEPT_PHONE_CONSULT})
    public void onReceive(Packet packet) {
        // Both consult stanzas, individual and department, follow the same path. A packet with any
        // other stanza does nothing.
        switch (packet.getStanza()) {
            case PHONE_CONSULT:
            case DEPT_PHONE_CONSULT:
                // Refreshing only while visible and not paused keeps a hidden page from reloading.
                // The needRefresh flag carries the update over.
                if (isVisible() && !isPaused()) {
                    ((PatientPhonePresenter) getPresenter()).refresh();
                } else {
                    needRefresh = true;
                }
                break;
        }
    }
}
