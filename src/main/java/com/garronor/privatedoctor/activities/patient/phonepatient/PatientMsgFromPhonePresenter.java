/*
 * Holds the patient chat session that the fragment hands in, and sends two server requests for it:
 * an SMS notification to the patient and a change of the patient's phone number. loadData must run
 * before sendSms, because sendSms reads the stored session directly, while changePhoneNumber
 * returns early when no session is stored. Each request is queued with enqueue and a
 * RequestCallback whose background hook writes the local database on success, while onResponse
 * reports the outcome to the viewer. The getters let the fragment read the same session to decide
 * whether its buttons can act.
 */
package com.garronor.privatedoctor.activities.patient.phonepatient;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientPhoneDao;
import com.garronor.doctor.provider.dal.pojo.BasePatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientPhone;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManagers;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientMsgFromPhonePresenter extends Presenter<PatientMsgFromPhoneViewer> {
    private static final String TAG = "PatientMsgFromPhonePresenter";
    
    /**
     * Session set by loadData and null until then; the getters and both requests read the patient
     * id, dept id and patient from it.
     */
    private PatientChatSessions mPatientSessionModel;
    
    public PatientMsgFromPhonePresenter(PatientMsgFromPhoneViewer viewer) {
        super(viewer);
    }
    
    public void loadData(PatientChatSessions sessionModel) {
        mPatientSessionModel = sessionModel;
    }
    
    /**
     * A template id of zero or less is sent as null, so the fragment's call with -1 sends no
     * template. The dept id is sent only when the session is a dept session, otherwise null.
     */
    public void sendSms(final int smsTemplateId, final int type) {
        enqueue(
                XRWrapper.createService(PatientService.class)
                        .smsNotifyPaitent(type,
                                (smsTemplateId > 0) ? Integer.valueOf(smsTemplateId) : null,
                                mPatientSessionModel.getPatientId(),
                                mPatientSessionModel.isDept() ? Long.valueOf(mPatientSessionModel.getDeptId()) : null
                        ),
                new RequestCallback<PatientMsgFromPhoneViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponseBackground(XRResponse response) {
                        super.onResponseBackground(response);
                        // On success, builds a local chat message recording that an SMS reminder
                        // was sent, so the chat session shows the action; failures add nothing
                        // locally.
                        if (response.isSuccess()) {
                            PatientChatSessionManager patientChatSessionManager = ChatSessionManagers
                                    .getPatientChatSessionManager();
                            BaseMessage message = new BaseMessage();
                            message.setType(0);
                            message.setSendStatus(0);
                            message.setContent("发送了短信提醒");
                            // Sender is the logged-in user, receiver is the session's patient, and
                            // the timestamp comes from ApplicationManager.getAccurateCurrentTime
                            // rather than the device clock.
                            message.setFrom(ApplicationManager.getUser().getLoginId());
                            message.setTo(mPatientSessionModel.getPatientId());
                            message.setCreated(ApplicationManager.getAccurateCurrentTime());
                            //根据是否是诊所，判断插入的消息的归属，为诊所更新诊所消息，为个人更新个人消息
                            if (mPatientSessionModel.isDept()) {
                                // Looks up the dept-patient row by dept id and patient id and
                                // passes the dept id, so the message lands in the clinic session.
                                // A SQLException is only logged, and onResponse still reports
                                // success to the user.
                                try {
                                    patientChatSessionManager.onMessage(
                                            ((DeptPatientDao) DatabaseHelper
                                                    .getXDao(DaoAlias.DEPT_PATIENT)).queryByPatientId(
                                                    mPatientSessionModel.getDeptId(),
                                                    mPatientSessionModel.getPatientId()),
                                            message,
                                            Long.valueOf(mPatientSessionModel.getDeptId())
                                    );
                                } catch (SQLException e) {
                                    Logger.w2Sys(TAG, e);
                                }
                            } else {
                                // Looks up the patient by id alone and passes a null dept id, so
                                // the message goes to the personal session.
                                try {
                                    patientChatSessionManager.onMessage(
                                            ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).queryByPatientId(
                                                    mPatientSessionModel.getPatientId()),
                                            message,
                                            null);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    
                    @Override
                    public void onResponse(XRResponse response) {
                        // On success the viewer shows a toast and then onSendMsg, which in the
                        // fragment shows a second toast; on failure the server's message is shown
                        // instead.
                        if (response.isSuccess()) {
                            getViewer().showToastMessage("已成功通知该患者");
                            getViewer().onSendMsg();
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                    
                    @Override
                    public boolean hasBackground() {
                        // Returning true declares that this callback has the background step in
                        // onResponseBackground.
                        return true;
                    }
                }
        );
    }
    
    /**
     * Reads through the session, so it needs loadData to have run; the fragment checks
     * getPatientSessionModel for null before calling it.
     */
    public BasePatient getPatient() {
        return mPatientSessionModel.getPatient();
    }
    
    public List<? extends BasePatientGroup> getPatientGroupList() {
        return mPatientSessionModel.getPatientGroups();
    }
    
    public PatientChatSessions getPatientSessionModel() {
        return mPatientSessionModel;
    }
    
    /**
     * Checks the session first, so getPatient is never reached when no session is loaded.
     */
    public boolean isPatinetInfoEmpty() {
        return mPatientSessionModel == null || getPatient() == null;
    }
    
    public void changePhoneNumber(final String phoneNumber) {
        // An empty number or a missing session sends nothing and leaves the local phone list
        // unchanged.
        if (ValueUtils.isEmpty(phoneNumber) || mPatientSessionModel == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phoneNumber);
        enqueue(
                XRWrapper.createService(PatientService.class)
                        .infoPatient(params,
                                mPatientSessionModel.getPatientId(),
                                mPatientSessionModel.getDepartmentId()
                        ),
                new RequestCallback<PatientMsgFromPhoneViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponseBackground(XRResponse response) {
                        // On success, mirrors the change into the locally stored phone list for
                        // this patient and dept.
                        if (response.isSuccess()) {
                            //更新电话列表
                            try {
                                // New record, marked selected; it is saved only when the number is
                                // not already stored.
                                PatientPhone patientPhone = new PatientPhone();
                                patientPhone.setPhone(phoneNumber);
                                patientPhone.setPatientId(mPatientSessionModel.getPatientId());
                                patientPhone.setDeptId(mPatientSessionModel.getDeptId());
                                patientPhone.setCreated(ApplicationManager.getAccurateCurrentTime());
                                patientPhone.setSelected(true);
                                PatientPhoneDao patientPhoneDao = (PatientPhoneDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_PHONE);
                                // Every stored phone for this patient and dept is rewritten, and
                                // only entries whose text equals the new number exactly stay
                                // selected. Example: stored A and B, new B gives A unselected, B
                                // selected and no new row; new C gives A and B unselected and C
                                // inserted as selected.
                                List<PatientPhone> patientPhones = ((PatientPhoneDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_PHONE))
                                        .queryAll(mPatientSessionModel.getPatientId(), mPatientSessionModel.getDeptId());
                                boolean hasThisPhoneNumber = false;
                                if (!ValueUtils.isEmpty(patientPhones)) {
                                    for(PatientPhone phone : patientPhones) {
                                        if (phone.getPhone().equals(phoneNumber)) {
                                            phone.setSelected(true);
                                            hasThisPhoneNumber = true;
                                        } else {
                                            phone.setSelected(false);
                                        }
                                        patientPhoneDao.createOrUpdate(phone);
                                    }
                                }
                                if (!hasThisPhoneNumber) {
                                    patientPhoneDao.createOrUpdate(patientPhone);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
    
                    @Override
                    public void onResponse(XRResponse response) {
                        // Failure is only logged, so unlike sendSms the user sees no message.
                        if (response.isSuccess()) {
                            getViewer().showToastMessage("修改成功");
                        } else {
                            Logger.d(TAG, response.getMsg());
                        }
                    }
                    
                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                }
        );
    }
}
