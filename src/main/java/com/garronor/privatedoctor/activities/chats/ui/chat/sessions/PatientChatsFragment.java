/*
 * Shows the patient session screen as three tabs on top of SessionFragment: treatment records,
 * chat and service packages. It picks the opening tab from the session's default page and logs a
 * usage event whenever a tab becomes visible, choosing department or personal event names from the
 * session. It picks the patient operation menu from block and department state and opens price
 * setting only for certified doctors. When a phone-consult packet arrives, it either loads the
 * consult at once or sets a flag if the screen is not in front. mChatSessions and mViewPager are
 * inherited from SessionFragment.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import android.content.Intent;
import android.os.Bundle;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.FragmentRequestCodes;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.SessionFragment;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.PatientSessionFragment;
import com.garronor.privatedoctor.activities.setting.trialservice.price.PriceSettingActivity;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.Arrays;
import java.util.List;

public class PatientChatsFragment extends SessionFragment<PatientChatsPresenter> implements PatientChatsViewer {

    private PatientSessionFragment mPatientSessionFragment;             //患者聊天
    private PatientServiceFragment mPatientServiceFragment;             //患者服务
    private PatientDetailFragment mPatientDetailFragment;               //患者资料

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three child fragments are created once here, so every page list built by
        // getSubFragments reuses the same instances.
        mPatientSessionFragment = new PatientSessionFragment();
        mPatientServiceFragment = new PatientServiceFragment();
        mPatientDetailFragment = new PatientDetailFragment();
    }

    @Override
    public void onResume() {
        super.onResume();

        //页面可见的时候打log
        if (this.getUserVisibleHint()
                && !this.isHidden()
                && this.isBackground() == false
                && this.isVisible()) {
            writeEventLog(mViewPager.getCurrentItem());
        }
    }
    
    @Override
    protected PatientChatsPresenter newPresenter() {
        return new PatientChatsPresenter(this);
    }


    @Override
    public List<SubPage> getSubFragments() {
        // This order fixes the tab indices used elsewhere: 0 is records, 1 is chat and 2 is
        // service. The switch in writeEventLog and the chat check in onPageSelected depend on it.
        return Arrays.asList(
                new SubPage("诊疗记录", R.drawable.bg_activity_patient_session_profile, mPatientDetailFragment),
                new SubPage("患者聊天", R.drawable.bg_activity_patient_session_chat, mPatientSessionFragment),
                new SubPage("服务套餐", R.drawable.bg_activity_patient_session_trial_service, mPatientServiceFragment));
    }

    @Override
    public int getDefaultPage() {
        if (mChatSessions != null) {
            return mChatSessions.getDefaultPage();
        }
        // Falls back to 1, the chat tab, when no session is set yet.
        return 1;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Switching to any tab other than chat (index 1) dismisses the chat fragment's message
        // tips.
        if (position != 1 && mPatientSessionFragment != null) {
            mPatientSessionFragment.dismissMessageTipsView();
        }

        writeEventLog(position);
    }

    /**
     * 根据不同的tab写不同的log
     */
    private void writeEventLog(int position) {
        if (mChatSessions != null) {
            switch (position) {
                case 0:
                    //诊疗记录
                    EventLogUtil.getInstance().activityEventLog(mChatSessions.isDept() ? "DepartmentPersonalData" : "PatientPersonalData");
                    break;
                case 1:
                    //患者聊天
                    EventLogUtil.getInstance().activityEventLog(mChatSessions.isDept() ? "DepartmentPatientChats" : "PatientChats");
                    break;
                case 2:
                    //服务套餐
                    EventLogUtil.getInstance().activityEventLog(mChatSessions.isDept() ? "DepartmentServiceCombo" : "ServiceCombo");
                    break;
            }
        }
    }

    /**
     * 重写父方法
     * **/
    @Override
    protected List<String> getPatientOperationMethodItemList() {
        // Four string arrays cover the combinations of department and blocked state. For example,
        // a blocked non-department patient gets activity_chat_patient_dialog_texts2. Without a
        // session, the parent's list is used.
        if (mChatSessions != null) {
            boolean isBlock = mChatSessions.getPatient().isBlock();
            if (mChatSessions.isDept()) {
                if (isBlock) {
                    return Arrays.asList(getResources().getStringArray(R.array.activity_chat_dept_patient_dialog_texts2));
                } else {
                    return Arrays.asList(getResources().getStringArray(R.array.activity_chat_dept_patient_dialog_texts));
                }
            } else {
                if (isBlock) {
                    return Arrays.asList(getResources().getStringArray(R.array.activity_chat_patient_dialog_texts2));
                } else {
                    return Arrays.asList(getResources().getStringArray(R.array.activity_chat_patient_dialog_texts));
                }
            }
        }
        return super.getPatientOperationMethodItemList();
    }

    @Override
    public int getAliasRequestCode() {
        return FragmentRequestCodes.REQ_CHAT_MODIFY_ALIAS_WEIXIN;
    }

    @Override
    public void toJumpToPriceSetting() {
        DoctorViewModel doctorViewModel = ApplicationManager.getLoginUser();
        if (doctorViewModel != null && mChatSessions != null) {
            if (doctorViewModel.isAuthCertified()) {
                startActivityForResult(PriceSettingActivity.newIntent(getContext(), mChatSessions.getPatientId(), mChatSessions.getDeptId(),getResources().getString(R.string.sure)), FragmentRequestCodes.REQ_CHAT_PRICE);
            } else {
                showToastMessage("您还未开通收费服务哦");
            }
        }
    }

    @XRWSEvent(stanza = {XRStanza.PHONE_CONSULT, XRStanza.DEPT_PHONE_CONSULT})
    private void onPackets(XRStanza stanza, List<XRPacket> packets) {
        switch (stanza) {
            case PHONE_CONSULT:
            case DEPT_PHONE_CONSULT:
                if (isVisible() && !isBackground()) {
                    getPresenter().loadPhoneConsult();
                } else {
                    mShouldShowDialog = true;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The price result stops here and is not passed on to the parent.
            case FragmentRequestCodes.REQ_CHAT_PRICE:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
