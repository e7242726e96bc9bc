/*
 * An IntentService that refreshes locally stored text and video messages from the server on its
 * worker thread. It collects the deliver ids of every such patient message, sends them to
 * SyncVideoService.queryMessages with no department, and writes each returned message into the
 * patient message table. It then does the same for department messages, passing the logged-in
 * doctor's department id, if the doctor has one. The requests use the blocking execute(), and any
 * exception is logged and ends the work, so a failure in the patient pass skips the department
 * pass.
 */
package com.garronor.privatedoctor.activities.chats.core;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.model.common.MessageData;
import com.garronor.doctor.provider.model.network.http.request.DeliverIdBody;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.SyncVideoService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SyncVideoMessageIntentService extends IntentService {
    private static final String TAG = "SyncVideoMessageIntentService";

    public SyncVideoMessageIntentService() {
        // The name given to the IntentService worker thread.
        super("sync-video-service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            PatientMessageDao dao = (PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
            List<PatientMessage> patientMessageList = dao.queryAllTextVideoMessages();
            // With no patient messages, no request is made, but the department pass still runs.
            if (!ValueUtils.isEmpty(patientMessageList)) {
                List<Long> patientDeliverIds = new ArrayList<Long>();
                for (PatientMessage message : patientMessageList) {
                    patientDeliverIds.add(message.getDeliverId());
                }

                SyncVideoService service = XRWrapper.createService(SyncVideoService.class);
                // A null second argument asks for messages outside any department; execute()
                // blocks until the server replies.
                Response<XRCommonResponse<MessageData>> response = service.queryMessages(new DeliverIdBody(patientDeliverIds), null).execute();
                // Data is written only when the HTTP call succeeds and the body also reports
                // success with a non-empty message list.
                if (response != null && response.isSuccessful()) {
                    XRCommonResponse<MessageData> value = response.body();
                    if (value != null && value.isSuccess()) {
                        MessageData find = value.getData();
                        if (find != null) {
                            List<DeptMessage> messages = find.getMessages();
                            if (!ValueUtils.isEmpty(messages)) {
                                onMessages(messages);
                            }
                        }
                    }
                }
            }

            DoctorViewModel doctor = ApplicationManager.getUser();
            Long departmentId = doctor.getDepartmentId();
            // The department pass runs only when the current doctor has a department id.
            if (departmentId != null) {
                DeptMessageDao deptMessageDao = (DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
                List<DeptMessage> deptMessages = deptMessageDao.queryAllTextVideoMessages();
                if (!ValueUtils.isEmpty(deptMessages)) {
                    List<Long> deptDeliverIds = new ArrayList<Long>();
                    for (DeptMessage message : deptMessages) {
                        deptDeliverIds.add(message.getDeliverId());
                    }

                    SyncVideoService service = XRWrapper.createService(SyncVideoService.class);
                    // Same request as the patient pass, this time with the department id.
                    Response<XRCommonResponse<MessageData>> response = service.queryMessages(new DeliverIdBody(deptDeliverIds), departmentId).execute();
                    if (response != null && response.isSuccessful()) {
                        XRCommonResponse<MessageData> value = response.body();
                        if (value != null && value.isSuccess()) {
                            MessageData find = value.getData();
                            if (find != null) {
                                List<DeptMessage> messages = find.getMessages();
                                if (!ValueUtils.isEmpty(messages)) {
                                    onDeptMessages(messages);
                                }
                            }
                        }
                    }

                }

            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }

    /**
     * The server returns DeptMessage objects even for patient ids; each one is turned into a
     * PatientMessage before it is saved. Rows are written one by one with no transaction, so an
     * SQL error partway leaves the earlier rows written.
     */
    private void onMessages(List<DeptMessage> messages) throws SQLException {
        PatientMessageDao dao = (PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
        for (BaseMessage message : messages) {
            PatientMessage patientMessage = new PatientMessage(message);

            dao.createOrUpdate(patientMessage);
        }
    }

    /**
     * Department messages are saved as received, each inserted or updated one at a time.
     */
    private void onDeptMessages(List<DeptMessage> messages) throws SQLException {
        DeptMessageDao dao = (DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
        for (DeptMessage deptMessage : messages) {
            dao.createOrUpdate(deptMessage);
        }
    }
}
