/*
 * Phone-consultation session screen that gives the parent SessionFragment two child pages and a
 * request code for alias editing, and reacts to consultation packets from the socket layer. The
 * child fragments are created once in onCreate, and getSubFragments returns them in a fixed order.
 * An incoming PHONE_CONSULT or DEPT_PHONE_CONSULT packet either makes the presenter reload
 * consultation data or, while the screen is hidden, sets a flag held by the base class.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import android.os.Bundle;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.FragmentRequestCodes;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.SessionFragment;
import com.garronor.privatedoctor.activities.patient.phonepatient.fragment.PatientChatFromPhoneFragment;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.Arrays;
import java.util.List;

/**
 * description：电话问诊会话界面Fragment
 */
public class PatientPhoneFragment extends SessionFragment<PatientPhonePresenter> implements PatientPhoneViewer {

    private PatientDetailFragment mPatientDetailFragment;
    private PatientChatFromPhoneFragment mPatientChatFromPhoneFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in getSubFragments so that every call returns the same
        // instances.
        mPatientDetailFragment = new PatientDetailFragment();
        mPatientChatFromPhoneFragment = new PatientChatFromPhoneFragment();
    }

    @Override
    protected PatientPhonePresenter newPresenter() {
        return new PatientPhonePresenter(this);
    }

    /**
     * Packet contents are ignored; any packet of either stanza has the same effect.
     */
    @XRWSEvent(stanza = { XRStanza.PHONE_CONSULT, XRStanza.DEPT_PHONE_CONSULT})
    private void onPackets(XRStanza stanza, List<XRPacket> packets) {
        switch (stanza) {
            case PHONE_CONSULT:
            case DEPT_PHONE_CONSULT:
                // Reloads only while the fragment is shown and not in the background; otherwise it
                // just sets the inherited mShouldShowDialog flag.
                if (isVisible() && !isBackground()) {
                    getPresenter().loadPhoneConsult();
                } else {
                    mShouldShowDialog = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取子Fragment列表
     */
    @Override
    public List<SubPage> getSubFragments() {
        // The list order sets the page order: the detail page first, the chat page second.
        return Arrays.asList(
                new SubPage("诊疗记录",
                        R.drawable.bg_activity_patient_session_profile,
                        mPatientDetailFragment),
                new SubPage("患者聊天",
                        R.drawable.bg_activity_patient_session_chat,
                        mPatientChatFromPhoneFragment)
        );
    }

    /**
     * 当进行备注编辑时调用的Activity回调码
     */
    @Override
    public int getAliasRequestCode() {
        return FragmentRequestCodes.REQ_CHAT_MODIFY_ALIAS_PHONE;
    }
}
