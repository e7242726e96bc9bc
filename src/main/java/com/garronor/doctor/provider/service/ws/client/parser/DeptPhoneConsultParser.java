/*
 * Keeps the phone-consult flag on a department chat session in line with incoming phone-consult
 * packets, before they are stored. A DELETE does nothing. An UPDATE changes an existing session,
 * but only if the consult is already stored locally and its status code is at or above PAID. Any
 * other operation updates the patient's session or creates one from the stored patient. The flag
 * is true only when the status equals PAID exactly.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.util.Log;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptChatSessionDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptPhoneConsultDao;
import com.garronor.doctor.provider.dal.pojo.DeptChatSession;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;

/**
 * 会话列表更新请求解析器
 *
 */
public class DeptPhoneConsultParser extends PacketParser {

    /**
     * The packet data must be a DeptPhoneConsult. SQL errors from any branch are printed and not
     * rethrown.
     */
    @Override
    public void onPreStorePacket(Packet packet) {
        //update chat session from database
        DeptPhoneConsult deptPhoneConsult = (DeptPhoneConsult)packet.getData();
        try {
            switch (packet.getOperation()){
                case DELETE:
                    break;
                case UPDATE:
                    Log.d("Test", "Update phone consult");
                    DeptPhoneConsultDao deptPhoneConsultDao = (DeptPhoneConsultDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PHONE_CONSULT);
                    DeptPhoneConsult deptPhoneConsultDB = deptPhoneConsultDao.queryForId(deptPhoneConsult.getId());
                    // Example: if the stored consult exists and the new status is PAID, the
                    // session flag becomes true. With any higher status the flag becomes false.
                    // With a lower status, or with no stored consult, nothing changes.
                    if(null != deptPhoneConsultDB && deptPhoneConsult.getStatus() >= PhoneConsultConstants.Status.PAID.code){
                        // update the session's phone consult type
                        DeptChatSessionDao deptChatSessionDao = (DeptChatSessionDao) DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION);
                        // The session is found through the stored consult's department and patient
                        // ids, not the packet's.
                        DeptChatSession deptChatSession = deptChatSessionDao.queryByPatientId(deptPhoneConsultDB.getDepartId(), deptPhoneConsultDB.getPatientId());
                        if(null != deptChatSession){
                            deptChatSession.setPhoneConsultType(deptPhoneConsult.getStatus() == PhoneConsultConstants.Status.PAID.code);
                            deptChatSessionDao.createOrUpdate(deptChatSession);
                        }
                    }
                    Log.d("Test", "Update phone consult finish");
                    break;
                // Covers every operation other than DELETE and UPDATE.
                default:
                    //update phone consult type if deptChatSession exists, otherwise create one for the patient
                    Log.d("Test", "Create phone consult");
                    DeptChatSessionDao deptChatSessionDao = (DeptChatSessionDao) DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION);
                    // The lookup and create run as one step, so two threads in this block cannot
                    // both find no session and each create one. This only holds against other code
                    // that locks on the same class.
                    synchronized(DeptChatSession.class) {
                        DeptChatSession deptChatSession = deptChatSessionDao.queryByPatientId(deptPhoneConsult.getDepartId(), deptPhoneConsult.getPatientId());
                        if (null != deptChatSession) {
                            deptChatSession.setPhoneConsultType(deptPhoneConsult.getStatus() == PhoneConsultConstants.Status.PAID.code);
                            deptChatSessionDao.createOrUpdate(deptChatSession);
                        } else {
                            DeptPatientDao deptPatientDao = (DeptPatientDao) DatabaseHelper
                                    .getXDao(DaoAlias.DEPT_PATIENT);
                            // A new session needs the stored patient. If the patient is not in the
                            // local table, no session is created.
                            DeptPatient deptPatient = deptPatientDao.queryByPatientId(deptPhoneConsult.getDepartId(), deptPhoneConsult.getPatientId());
                            if(null != deptPatient){
                                deptChatSession = new DeptChatSession(deptPatient);
                                deptChatSession.setPhoneConsultType(deptPhoneConsult.getStatus() == PhoneConsultConstants.Status.PAID.code);
                                deptChatSessionDao.createOrUpdate(deptChatSession);
                            }
                        }
                    }
                    Log.d("Test", "Create phone consult finish");
                    break;
            }
        } catch (SQLException e){
            e.printStackTrace();
        }
    }
}
