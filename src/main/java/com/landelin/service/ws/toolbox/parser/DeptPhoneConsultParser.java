/*
 * Reflects phone consult packets onto the department chat sessions by setting each session's phone
 * consult flag, which is true exactly when the consult status equals PAID. The consult itself is
 * not written here. DELETE does nothing, UPDATE touches an existing session only, and any other
 * operation updates the session or builds one from the stored patient. In the create path, the
 * session lookup and creation lock DeptChatSession.class, as DeptMessageParser does.
 */
package com.landelin.service.ws.toolbox.parser;

import android.util.Log;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptChatSessionDao;
import com.garronor.doctor.provider.dal.dao.DeptPhoneConsultDao;
import com.garronor.doctor.provider.dal.pojo.DeptChatSession;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;

/**
 * Paser phone consult
 */
public class DeptPhoneConsultParser extends PacketParser {

    @Override
    protected boolean onPacketDeserialized(Packet packet) {

        DeptPhoneConsult phoneConsult = (DeptPhoneConsult) packet.getData();

        try {
            switch (packet.getOperation()) {
                case DELETE:
                    break;
                case UPDATE:
                    Log.d("Test", "Update phone consult");
                    DeptPhoneConsultDao deptPhoneConsultDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PHONE_CONSULT);
                    // oldPhone may be null when the consult is not stored locally; the session is
                    // then left alone.
                    DeptPhoneConsult oldPhone = deptPhoneConsultDao.queryForId(phoneConsult.getId());
                    // Statuses below PAID are ignored on update. At or above PAID the flag becomes
                    // true only for PAID itself, so a status code higher than PAID sets it to
                    // false.
                    if (oldPhone != null && phoneConsult.getStatus() >= PhoneConsultConstants.Status.PAID.code) {
                        DeptChatSessionDao deptChatSessionDao = DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION);
                        // The session is looked up with the stored consult's depart and patient
                        // ids rather than the incoming object's.
                        DeptChatSession deptChatSession = deptChatSessionDao.queryByPatientId(oldPhone.getDepartId(), oldPhone.getPatientId());
                        if (deptChatSession != null) {
                            deptChatSession.setPhoneConsultType(phoneConsult.getStatus() == PhoneConsultConstants.Status.PAID.code);
                            deptChatSessionDao.createOrUpdate(deptChatSession);
                        }
                    }
                    Log.d("Test", "Update phone consult finish");
                    break;
                default:
                    Log.d("Test", "Create phone consult");
                    DeptChatSessionDao sessionDao = DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION);
                    // The lookup and possible creation run under one lock, so two threads holding
                    // it cannot both find no session and each create one.
                    synchronized (DeptChatSession.class) {
                        DeptChatSession chatSession = sessionDao.queryByPatientId(phoneConsult.getDepartId(), phoneConsult.getPatientId());
                        if (chatSession != null) {
                            chatSession.setPhoneConsultType(phoneConsult.getStatus() == PhoneConsultConstants.Status.PAID.code);
                            sessionDao.createOrUpdate(chatSession);
                        } else {
                            // Without a session, one is built from the stored department patient;
                            // if that patient is also missing, nothing is saved.
                            DepartmentPatientDao departmentPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_PATIENT);
                            DeptPatient deptPatient = departmentPatientDao.queryByPatientId(phoneConsult.getDepartId(), phoneConsult.getPatientId());
                            if (deptPatient != null) {
                                chatSession = new DeptChatSession(deptPatient);
                                chatSession.setPhoneConsultType(phoneConsult.getStatus() == PhoneConsultConstants.Status.PAID.code);
                                sessionDao.createOrUpdate(chatSession);
                            }
                        }
                    }
                    Log.d("Test", "Create phone consult finish");
                    break;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        return false;
    }
}
