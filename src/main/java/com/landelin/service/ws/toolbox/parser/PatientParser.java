/*
 * Keeps local patient data in step with incoming patient packets. After deserialization, a deleted
 * or unsubscribed patient has its already handled requests removed. After the packet is stored,
 * the patient's group relations are rebuilt from its group ids, and an unsubscribed patient
 * records a new request time. The patient's chat session is then deleted or refreshed while
 * holding the PatientChatSession.class lock that PhoneConsultParser also takes.
 */
package com.landelin.service.ws.toolbox.parser;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.model.view.patient.PatientChatSession;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.client.Request;

import java.sql.SQLException;
import java.util.List;

public class PatientParser extends PacketParser {

	@Override
	protected boolean onPacketDeserialized(Packet packet) {
		Patient patient = (Patient) packet.getData();
		PatientManager patientManager = new PatientManager();
		//当删除患者或者取消关注，删除已处理的关于此患者的请求
		if(packet.getOperation() == Request.Operation.DELETE || patient.getSubscribeStatus() == 0){
			patientManager.deletePatientDealedById(patient.getId());
		}
		return false;
	}

	@Override
	protected void onPacketStored(Packet packet) {
		Patient patient = (Patient) packet.getData();
		if( patient != null ) {
			List<Long> gids = patient.getGroupIds();
			// A null group list leaves the existing relations untouched. An empty list clears
			// them, because the delete runs and the loop adds nothing.
			if (gids != null) {
				try {
					PatientGroupRelationDao relationDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
					// All of this patient's relations with department -1 are removed first, so
					// groups no longer in the list disappear. New relations are written with the
					// same -1 so this delete matches them next time.
					relationDao.deleteByPatientId(patient.getId(), -1l);
					for (Long gid : gids) {
						PatientGroupRelation relation = new PatientGroupRelation();
						relation.setGid(gid);
						relation.setPatientId(patient.getId());
						relation.setDeptId(-1l);
						relationDao.createOrUpdate(relation);
					}
				} catch (SQLException e) {
					// A SQL failure is only printed. The relations may be left partly rewritten,
					// and the steps below still run.
					e.printStackTrace();
				}
			}
			if(patient.getSubscribeStatus() == 0){
				//设置新请求更新时间
				ApplicationManager.setNewRequest(0, patient.getUpdated());
			}
			try {
				synchronized (PatientChatSession.class) {
					PatientChatSessionDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
					if(Request.Operation.DELETE.equals(packet.getOperation())) {
						dao.deleteByPatientId(patient.getId());
					} else {
						// For UPDATE the session is rebuilt from the patient row re-read from the
						// database. For other operations the packet's patient is used directly.
						dao.updateChatSession(Request.Operation.UPDATE.equals(packet.getOperation()) ? ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).queryByPatientId(patient.getId()) : patient);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	
}
