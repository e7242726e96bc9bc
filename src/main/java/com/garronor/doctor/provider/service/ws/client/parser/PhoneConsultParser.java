/*
 * Before a phone consult packet is stored, copies whether the consult is exactly in the paid state
 * onto the patient's chat session record. Deletes do nothing. Updates act only on a consult
 * already stored locally whose incoming status is at least the paid code. All other operations
 * update the packet patient's session, or create one from the locally stored patient. Session
 * reads and writes run while holding the PatientChatSession class lock. SQL errors are printed and
 * the method returns normally.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.util.Log;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PhoneConsultDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.garronor.doctor.provider.model.view.patient.PatientChatSession;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * Phone Consult 数据包处理
 */
public class PhoneConsultParser extends PacketParser {

    private static final String TAG = "PhoneConsultParser";

    @Override
    public void onPreStorePacket(Packet packet) {
        PhoneConsult data = (PhoneConsult) packet.getData();
        switch (packet.getOperation()) {
            case DELETE:
                //Do nothing.
                break;
            case UPDATE:
                //Only update an existing chat session once the consult is paid or later.
                try {
                    Logger.d(TAG, "onReceivePhoneConsultData");
                    PhoneConsultDao dao = DatabaseHelper.getXDao(DaoAlias.PHONE_CONSULT);
                    // The id comes from the packet, but the patient id used below comes from the
                    // stored row, so a packet with an unknown consult id changes nothing.
                    PhoneConsult phoneConsult = dao.queryForId(data.getId());
                    // Any status at or above the paid code passes this check. The flag set below
                    // is true only when the status equals that code, so a later status clears it.
                    if (null != phoneConsult && data.getStatus() >= PhoneConsultConstants.Status.PAID.code) {
                            PatientChatSessionDao patientChatSessionDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
                            // Holding the class lock keeps the lookup and its createOrUpdate from
                            // interleaving with other code that locks the same class.
                            synchronized (PatientChatSession.class) {
                                PatientChatSession oldSession = patientChatSessionDao.queryByPatientId(phoneConsult.getPatientId());
                                // An update never creates a session; only the default branch does.
                                if(null != oldSession){
                                    oldSession.setPhoneConsultType(data.getStatus() == PhoneConsultConstants.Status.PAID.code);
                                    patientChatSessionDao.createOrUpdate(oldSession);
                                }
                            }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            default:{
                //For other operations, update the patient's chat session,
                //creating one when the patient is known locally.
                try{
                    PatientChatSessionDao patientChatSessionDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
                    synchronized (PatientChatSession.class) {
                        Log.d("Test", "Update phone consult.");
                        // Unlike the update branch, this uses the patient id carried in the packet
                        // itself.
                        PatientChatSession patientChatSession = patientChatSessionDao.queryByPatientId(data.getPatientId());
                        if(null != patientChatSession){
                            patientChatSession.setPhoneConsultType(data.getStatus() == PhoneConsultConstants.Status.PAID.code);
                            patientChatSessionDao.createOrUpdate(patientChatSession);
                        } else {
                            // A session is built only when the patient already exists locally;
                            // otherwise nothing is written.
                            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
                            Patient patient = patientDao.queryByPatientId(data.getPatientId());
                            if(null != patient) {
                                // The patient's row id and the patient object are both passed in,
                                // and the flag is applied before the single save.
                                patientChatSession = patientChatSessionDao.createPatientChatSessionByPatient(patient.getId(), patient);
                                patientChatSession.setPhoneConsultType(data.getStatus() == PhoneConsultConstants.Status.PAID.code);
                                patientChatSessionDao.createOrUpdate(patientChatSession);
                            }
                        }
                    }
                }catch(SQLException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
