/*
 * Declares storage for patient chat sessions. Sessions can be created from a patient or from an
 * incoming message together with its patient and a read flag, and updated from patient data. They
 * can be read singly by patient id, or as the request session. Unread, pinned and normal sessions
 * are listed separately. Unread sessions can be counted and marked read, and request patients and
 * single sessions can be removed.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.model.view.patient.PatientChatSession;

import java.sql.SQLException;
import java.util.List;

/**
 * 病人会话
 */
public interface PatientChatSessionDao extends XDao<PatientChatSession, Long>{

	/**
	 * Looks up the session belonging to one patient id.
	 */
	public PatientChatSession queryByPatientId(long patientId) throws SQLException;
	 
	/**
	 * Returns a single session that stands for patient requests, as opposed to a per-patient
	 * session.
	 */
	public PatientChatSession queryPatientRequest() throws SQLException;
	/**
	 * 根据病人创建会话
	 */
	public PatientChatSession createPatientChatSessionByPatient(long loginId, Patient patient) throws SQLException ;
	
	/**
	 * 根据最新消息更新病人聊天session
	 * @param patient
	 * @throws SQLException
	 */
	public void updateChatSession(Patient patient) throws SQLException;
	
	public void updateInitChatSession(Patient patient) throws SQLException;
	
	/**
	 * The request session is updated by login id, unlike the per-patient updates, which take a
	 * Patient.
	 */
	public void updateReqeustSession(long loginId) throws SQLException;
	
	/**
	 * 根据最新消息创建病人聊天session
	 * @param patient
	 * @throws SQLException
	 */
	public void createChatSessionByMessage(PatientMessage message,Patient patient,boolean isRead) throws SQLException;
	/**
	 * 获取有多少未读病人消息数
	 * 
	 */
	public Long countOfUnRead() throws SQLException;
	/**
	 * 获取未读的病人消息session
	 * @return
	 */
	public List<PatientChatSession> queryUnreadSession(int session_limit) throws SQLException;
	/**
	 * 获取非置顶的病人消息session
	 * @return
	 */
	public List<PatientChatSession> queryNormalSession() throws SQLException;
	/**
	 * 获取置顶的病人消息session
	 * @return
	 */
	public List<PatientChatSession> queryTopSession() throws SQLException;
	
	/**
	 * Marks every session read; markAsRead below does the same for one patient id.
	 */
	public void markAllRead() throws SQLException;
	
	public void markAsRead(long patientId) throws SQLException;
	
	/**
	 * Returns a primitive long, whereas countOfUnRead returns a boxed Long.
	 */
	public long countOfLastRequestPatient() throws SQLException;
	
	public void deleteAllRequestPatient() throws SQLException;
	
	/**
	 * Returns an int from the delete, whereas deleteAllRequestPatient returns nothing.
	 */
	public int deleteByPatientId(long patientId) throws SQLException;
}
