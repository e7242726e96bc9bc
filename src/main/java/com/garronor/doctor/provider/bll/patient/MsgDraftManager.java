/*
 * Reads and deletes the stored message draft for a patient through MsgDraftDao. Both DAO calls
 * pass 0 as their first argument, with the patient id as the second. SQL failures are logged: a
 * lookup then yields null, and a deletion yields -1.
 */
package com.garronor.doctor.provider.bll.patient;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.MsgDraftDao;
import com.garronor.doctor.provider.dal.pojo.MsgDraft;
import com.garronor.doctor.provider.model.view.patient.MsgDraftViewModel;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * 消息草稿Manager
 */
public class MsgDraftManager extends BaseManager implements ABInteractor{
	
	
	/**
	 * 根据病人id获取消息草稿
	 * @param patientId
	 */
	public MsgDraftViewModel findMsgDraftByPatientId(long patientId){

		try {
			MsgDraftDao dao = (MsgDraftDao) DatabaseHelper.getXDao(DaoAlias.MSG_DRAFT);
			// Uses the same leading 0 as the delete call, so lookup and clear address the same
			// draft for a given patient id.
			MsgDraft msg =  dao.queryMsgDraft(0, patientId);
			
			// Null means no draft was stored, which is also what the error path returns, so
			// callers cannot tell the two apart.
			return msg == null ? null : new MsgDraftViewModel(msg);
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		
		return null;
	}
	
	
	/**
	 * 根据病人id删除消息草稿
	 * @param peerId
	 */
	public int clearDraftMessageByPatientId(long peerId){
		try {
			MsgDraftDao dao = (MsgDraftDao) DatabaseHelper.getXDao(DaoAlias.MSG_DRAFT);
			// Returns the DAO's delete count, so a patient with no draft gives that DAO's
			// zero-match result rather than -1.
			return dao.delete(0, peerId);
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		
		return -1;
	}
	
}
