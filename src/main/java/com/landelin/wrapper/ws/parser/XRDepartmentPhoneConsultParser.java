/*
 * Applies a pushed department phone consult. DELETE removes the consult row and returns. Any other
 * operation writes the consult, updates an existing chat session's phone-consult flag when the
 * status is at least PAID, and then, under a class-level lock, updates that session or creates one
 * from the stored department patient. The flag is true only when the status equals PAID exactly. A
 * null payload is ignored, and SQL errors are only logged.
 */
package com.landelin.wrapper.ws.parser;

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
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;

public class XRDepartmentPhoneConsultParser extends XRPacketParser {

    private static final String TAG = "XRDepartmentPhoneConsultParser";

    @Override
    protected void onStore(XRPacket packet) {

        DeptPhoneConsult deptPhoneConsult = (DeptPhoneConsult) packet.getData();
        if (deptPhoneConsult != null) {
            try {
                DeptPhoneConsultDao dao = (DeptPhoneConsultDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PHONE_CONSULT);
                switch (packet.getOperation()) {
                    case DELETE:
                        // The session block below is skipped after a delete.
                        dao.deleteById(deptPhoneConsult.getId());
                        return;
                    default:
                        Log.d("Test", "Update phone consult");
                        dao.createOrUpdate(deptPhoneConsult);

                        // Re-read so that the session lookup below uses the department and patient
                        // ids of the stored row.
                        DeptPhoneConsult storedConsult = dao.queryForId(deptPhoneConsult.getId());
                        // With a status below PAID this block is skipped. A status equal to PAID
                        // sets the flag true, and one above PAID sets it false.
                        if(deptPhoneConsult.getStatus()>= PhoneConsultConstants.Status.PAID.code){
                            DeptChatSessionDao chatSessionDao = (DeptChatSessionDao) DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION);
                            DeptChatSession session = chatSessionDao.queryByPatientId(storedConsult.getDepartId(), storedConsult.getPatientId());
                            if (session != null) {
                                session.setPhoneConsultType(PhoneConsultConstants.Status.PAID.code == deptPhoneConsult.getStatus());
                                chatSessionDao.createOrUpdate(session);
                            }
                        }
                        Log.d("Test", "Update phone consult finish");
                        break;
                }

                // Reached only from the non-delete path. This second lookup uses the packet's ids
                // and rewrites the flag whether or not the block above ran.
                Log.d("Test", "Create phone consult");
                DeptChatSessionDao dao2 = (DeptChatSessionDao) DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION);
                // The class lock makes the query-then-create step atomic against other code
                // locking the same object, so two callers cannot both find no session and each
                // create one.
                synchronized (DeptChatSession.class) {

                    DeptChatSession session = dao2.queryByPatientId(deptPhoneConsult.getDepartId(), deptPhoneConsult.getPatientId());
                    if (session != null) {
                        session.setPhoneConsultType(deptPhoneConsult.getStatus() == PhoneConsultConstants.Status.PAID.code);
                        dao2.createOrUpdate(session);
                    } else {
                        DeptPatientDao patientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                        DeptPatient patient = patientDao.queryByPatientId(deptPhoneConsult.getDepartId(), deptPhoneConsult.getPatientId());
                        // With neither a session nor a department patient row, no session is
                        // created and the consult is stored on its own.
                        if (patient != null) {
                            DeptChatSession newSession = new DeptChatSession(patient);
                            newSession.setPhoneConsultType(deptPhoneConsult.getStatus() == PhoneConsultConstants.Status.PAID.code);
                            dao2.createOrUpdate(newSession);
                        }
                    }
                }
                Log.d("Test", "Create phone consult finish");


            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
            }
        }
    }
}
