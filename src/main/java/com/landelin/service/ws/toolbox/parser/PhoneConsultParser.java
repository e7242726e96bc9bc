/*
 * Mirrors phone consult packets into the patient's chat session before the packet is stored.
 * DELETE changes nothing. UPDATE uses the stored consult to find the patient and touches the
 * session only for statuses at or above PAID. Other operations update the session of the consult's
 * own patient, creating it from the stored patient when it is missing. Session reads and writes
 * run under the PatientChatSession.class lock shared with PatientParser.
 */
package com.landelin.service.ws.toolbox.parser;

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

import java.sql.SQLException;

public class PhoneConsultParser extends PacketParser {

	@Override
	protected boolean onPacketDeserialized(Packet packet) {
		PhoneConsult phoneConsult = (PhoneConsult) packet.getData();
		try {
			switch (packet.getOperation()) {
				case DELETE:
					break;
				case UPDATE: {
					PhoneConsultDao phoneConsultDao = DatabaseHelper.getXDao(DaoAlias.PHONE_CONSULT);
					// The stored consult is read to get the patient id, rather than taking it from
					// the incoming packet.
					PhoneConsult old = phoneConsultDao.queryForId(phoneConsult.getId());
					// Statuses whose code is below the PAID code leave the session unchanged.
					if (phoneConsult.getStatus() >= PhoneConsultConstants.Status.PAID.code) {//PaySuccess

						PatientChatSessionDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
						synchronized (PatientChatSession.class) {
							PatientChatSession patientChatSession = dao.queryByPatientId(old.getPatientId());
							// Unlike the default branch, no session is created here when none
							// exists.
							if (patientChatSession != null) {
								// The flag is true only when the status equals PAID exactly. Any
								// higher status code sets it back to false.
								patientChatSession.setPhoneConsultType(phoneConsult.getStatus() == PhoneConsultConstants.Status.PAID.code);
								dao.createOrUpdate(patientChatSession);
							}
						}
					}
					break;
				}
				default: {
					PatientChatSessionDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
					synchronized (PatientChatSession.class) {
						Log.d("Test", "Update phone consult.");
						PatientChatSession patientChatSession = dao.queryByPatientId(phoneConsult.getPatientId());
						if (patientChatSession != null) {
							patientChatSession.setPhoneConsultType(phoneConsult.getStatus() == PhoneConsultConstants.Status.PAID.code);
							dao.createOrUpdate(patientChatSession);
						} else {
							// With no session yet, one is built from the stored patient. If that
							// patient is not stored either, nothing is written.
							PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
							Patient patient = patientDao.queryByPatientId(phoneConsult.getPatientId());
							if (patient != null) {
								patientChatSession = dao.createPatientChatSessionByPatient(patient.getId(), patient);
								patientChatSession.setPhoneConsultType(phoneConsult.getStatus() == PhoneConsultConstants.Status.PAID.code);
								dao.createOrUpdate(patientChatSession);
							}
						}
					}

					break;
				}
			}
		} catch (SQLException e) {
			// SQL errors are only printed, and the method still returns false.
			e.printStackTrace();
		}
		return false;
	}

}
