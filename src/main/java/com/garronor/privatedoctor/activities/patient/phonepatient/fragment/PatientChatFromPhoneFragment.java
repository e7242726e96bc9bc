/*
 * Shows the name and phone of the patient in a chat session and offers four actions: call, SMS
 * templates, change phone number and SMS notification, each handed to the presenter or to another
 * activity. The session arrives as an AccessMessage with what 16 through onAccessMessage. Until
 * onActivityCreated sets mReady, the message is cached and then replayed, so loadData runs only
 * once the views exist. Buttons that need the session do nothing until it is loaded. A number
 * change goes through TextFormActivity and comes back in onActivityResult under request code 0x234
 * to presenter.changePhoneNumber.
 */
package com.garronor.privatedoctor.activities.patient.phonepatient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.activities.patient.phonepatient.PatientMsgFromPhonePresenter;
import com.garronor.privatedoctor.activities.patient.phonepatient.PatientMsgFromPhoneViewer;
import com.garronor.privatedoctor.activities.patient.phonepatient.smstemplate.SmsTemplateActivity;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.customview.largetoast.ToastSingle;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.extension.Accessible;
import com.garronor.privatedoctor.form.TextFormActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity;

import java.util.concurrent.CountDownLatch;

public class PatientChatFromPhoneFragment extends BaseFragment<PatientMsgFromPhonePresenter> implements PatientMsgFromPhoneViewer, Accessible {
    
    public static final String TAG = "PatientChatFromPhoneFragment";
    
    /**
     * Single-count latch, released in onViewCreated after the click listeners are registered.
     */
    protected CountDownLatch mInitialLatch = new CountDownLatch(1);
    
    /**
     * Set in newPresenter and used by the SMS dialog callback.
     */
    private PatientMsgFromPhonePresenter presenter;
    
    private TextView patientName,patientPhone;
    
    /**
     * Holds at most one pending session message; a later one arriving before the fragment is ready
     * replaces the earlier one.
     */
    private AccessMessage mCacheMessage;
    
    /**
     * Set true in onActivityCreated; it decides whether incoming session messages are applied at
     * once or cached.
     */
    private boolean mReady = false;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.patient_chat_from_phone, container, false);
        initViews(view);
        return view;
    }
    
    private void initViews(View view) {
        patientName = (TextView) view.findViewById(R.id.patient_msg_from_phone_name_tv);
        patientPhone = (TextView) view.findViewById(R.id.tv_patient_phone_number);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addOnClickListener(R.id.patient_msg_from_phone_call_view_id,
                R.id.patient_msg_from_phone_check_review_in_sms_id,
                R.id.patient_msg_from_phone_scan_in_weixin_btn_id,
                R.id.tv_change_phone_number
        );
        mInitialLatch.countDown();
    }
    
    @Override
    protected PatientMsgFromPhonePresenter newPresenter() {
        presenter = new PatientMsgFromPhonePresenter(this);
        return presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mReady = true;
        // Replays the cached message and then clears it, so it is not applied twice.
        if (mCacheMessage != null) {
            onCacheMessage(mCacheMessage);
            mCacheMessage = null;
        }
    }

    public boolean isReady() {
        return mReady;
    }

    public void onCacheMessage(AccessMessage message) {
        // 16: message carrying the patient session to load
        if (message.what != 16) {
            return;
        }
        if(message.obj != null){
            loadData((PatientChatSessions)message.obj);
        }
    }
    
    private void intiView(BasePatient patient) {
        // A null patient leaves the name and phone views as they were.
        if(patient == null){
            return;
        }
        patientName.setText(patient.getDisplayName());
        patientPhone.setText(patient.getPhone());
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.patient_msg_from_phone_call_view_id:
                goPhoneCallActivity();
                break;
            case R.id.patient_msg_from_phone_check_review_in_sms_id:
                // Does nothing until the session has been loaded; before that the presenter's
                // session is null.
                if (getPresenter().getPatientSessionModel() == null) {
                    break;
                }
                // Opens the SMS template screen for this patient id and dept id.
                startActivity(SmsTemplateActivity.newIntent(getContext(), getPresenter().getPatientSessionModel().getPatientId(), getPresenter().getPatientSessionModel().getDeptId()));
                break;
            case R.id.tv_change_phone_number:
                // Opens a phone-mode text form with an empty initial text; the result returns to
                // onActivityResult with the same request code.
                startActivityForResult(TextFormActivity.newIntent(
                        getContext(),
                        getString(R.string.text_chat_change_phone_number),
                        "",
                        getString(R.string.text_chat_change_phone_number),
                        TextFormActivity.Mode.PHONE
                ), 0x234);
                break;
            case R.id.patient_msg_from_phone_scan_in_weixin_btn_id:
                // The SMS is sent for the loaded session, so nothing happens before it is loaded.
                if (getPresenter().getPatientSessionModel() == null) {
                    break;
                }
                DialogHelper.createDialog(getContext(),
                        getString(R.string.text_tips),
                        getString(R.string.text_patient_msg_from_phone_hint_notify_by_sms_alert),
                        getString(R.string.sure),
                        getString(R.string.cancel),
                        new DialogHelper.OnButtonClickListener() {
                            @Override
                            public void onRightBtnClick(View dialog) {
                                super.onRightBtnClick(dialog);
                                // -1 makes the presenter send no template id, because it sends
                                // null for values of zero or less.
                                presenter.sendSms(-1, 1);
                            }
                        }
                ).show();
                break;
        }
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results that carry data reach the presenter; it also ignores an empty number.
        if (0x234 == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            getPresenter().changePhoneNumber(TextFormActivity.getResult(data));
        }
    }
    
    private void goPhoneCallActivity() {
        // Needs both the session and its patient, since the call screen takes the patient's id and
        // the session's dept id.
        if (getPresenter().getPatientSessionModel() == null || getPresenter().getPatient() == null) {
            return;
        }
        Intent intent = PhoneCallActivity.newIntent(getContext(), getPresenter().getPatient().getId().longValue(), getPresenter().getPatientSessionModel().getDeptId());
        startActivity(intent);
    }
    
    @Override
    public void onSendMsg() {
        // Shown after the presenter's own success toast.
        ToastSingle.showToast(getContext(), getString(R.string.text_patient_msg_from_phone_hint_notify_by_sms_success), R.drawable.dialog_toast_tick);
    }
    
    /**
     * Stores the session in the presenter before filling the views. In this file it is reached
     * only through onCacheMessage after onActivityCreated, when the text views are already set.
     */
    public void loadData(PatientChatSessions patientChatSessions) {
        getPresenter().loadData(patientChatSessions);
        intiView(patientChatSessions.getPatient());
    }
    
    @Override
    public boolean onAccessMessage(AccessMessage accessMessage) {
        if (accessMessage.what != 16) {
            return false;
        }
        if (!isReady()) {
            mCacheMessage = accessMessage;
        } else {
            onCacheMessage(accessMessage);
        }
        return true;
    }
}
