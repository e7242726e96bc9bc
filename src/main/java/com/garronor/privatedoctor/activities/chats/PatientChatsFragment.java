/*
 * Shows the chat page for a WeChat patient as three tabs: profile, chat, and service package. It
 * also picks the dialog texts for that patient and opens the price setting page for certified
 * doctors. Phone-consult socket packets refresh the presenter at once while the page is visible.
 * Otherwise they set needRefresh.
 */
package com.garronor.privatedoctor.activities.chats;

import android.content.Intent;
import android.os.Bundle;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.annotation.WSCallback;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.tabs.ChatTabsFragment;
import com.garronor.privatedoctor.activities.chats.ui.chat.PatientSessionFragment;
import com.garronor.privatedoctor.activities.setting.trialservice.price.PriceSettingActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;

import java.util.Arrays;
import java.util.List;

public class PatientChatsFragment extends ChatTabsFragment implements ChatsTabProvider{

    private ProfileFragment profileFragment;
    private PatientSessionFragment chatFragment;
    private TrialServiceFragment serviceFragment;

    @Override
    protected AbstractPresenter createPresenter(){
        return createChatsPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab fragments are built here, so getTabs returns null fragments if it is called
        // before onCreate.
        profileFragment = new ProfileFragment();
        chatFragment = new PatientSessionFragment();
        serviceFragment = new TrialServiceFragment();
    }

    protected PatientChatsPresenter createChatsPresenter(){
        return new PatientChatsPresenter(this);
    }


    @Override
    public List<TabItem> getTabs() {
        return Arrays.asList(
                new TabItem(
                        "个人资料",
                        R.drawable.bg_activity_patient_session_profile,
                        profileFragment),
                new TabItem(
                        "患者聊天",
                        R.drawable.bg_activity_patient_session_chat,
                        chatFragment),
                new TabItem(
                        "服务套餐",
                        R.drawable.bg_activity_patient_session_trial_service,
                        serviceFragment)
        );
    }

    @Override
    protected List<String> getDialogTexts() {
        // One of four string arrays is chosen, by department patient versus individual patient and
        // by blocked or not. The "2" arrays apply to blocked patients. Without a chatPatient, the
        // base texts are used.
        if(chatPatient != null) {
            boolean isBlocked = chatPatient.getPatient().isBlock();
            if (chatPatient.isDept()) {
                return isBlocked ?
                        Arrays.asList(getResources().getStringArray(R.array.activity_chat_dept_patient_dialog_texts2)) :
                        Arrays.asList(getResources().getStringArray(R.array.activity_chat_dept_patient_dialog_texts));
            } else {
                return isBlocked ?
                        Arrays.asList(getResources().getStringArray(R.array.activity_chat_patient_dialog_texts2)) :
                        Arrays.asList(getResources().getStringArray(R.array.activity_chat_patient_dialog_texts));
            }
        } else {
            return super.getDialogTexts();
        }
    }

    @Override
    public void openPriceSetting() {
        DoctorViewModel doctor = ApplicationManager.getLoginUser();
        // Nothing happens, not even a toast, when no doctor is logged in or no patient is
        // selected.
        if(doctor != null && chatPatient != null){
            if(doctor.isAuthCertified()) {//已认证
                // Request code 530 is matched in onActivityResult, where its result is
                // deliberately dropped.
                startActivityForResult(
                        PriceSettingActivity.createIntent(
                                getContext(),
                                chatPatient.getPatientId(),
                                chatPatient.getDepartId(),
                                getResources().getString(R.string.sure)),
                        530);
            } else {
                showToastMessage("您还未开通收费服务哦");
            }
        }
    }

    //========================================================
    //------------------[ Event Handler ]---------------------
    //========================================================
    @WSCallback(stanza = {Stanza.PHONE_CONSULT, Stanza.DEPT_PHONE_CONSULT})
    public void onReceive(Packet packet) {
        switch (packet.getStanza()) {
            case PHONE_CONSULT:
            case DEPT_PHONE_CONSULT:
                // Refreshing only when shown and resumed avoids work on a hidden page. The
                // needRefresh flag records that an update arrived meanwhile.
                if (isVisible() && !isPaused()) {
                    ((PatientChatsPresenter) getPresenter()).refresh();
                } else {
                    needRefresh = true;
                }
                break;
        }
    }

    //========================================================
    //------------------[ Callback ]-------------------------
    //========================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The price-setting result is consumed here and not passed to super, so the base class
            // never sees request 530.
            case 530:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
