/*
 * Declares the patient-message store on XDao with Long ids. It reads messages by patient, guid,
 * keyword, position or message type, and counts unread messages per doctor, patient or sender. It
 * also marks messages read or failed and deletes them by patient, guid or a deliver-id list. A
 * message is addressed either by a numeric patient, doctor or sender id or by a String guid.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import java.sql.SQLException;
import java.util.List;

public interface PatientMessageDao extends XDao<PatientMessage, Long> {

    int deleteMessageByPatientId(long patientId) throws SQLException;

    int getAllUnReadMessage(long doctorId) throws SQLException;

    long getPatientUnReadMessageById(long doctorId, long patientId) throws SQLException;

    /**
     * The no-argument form takes no patient, doctor or sender id; the overload further down takes
     * a patient id.
     */
    int markAllRead() throws SQLException;

    /**
     * The page number is an int while the page size is a long, the same split the department
     * search in DeptMessageDaoImpl uses.
     */
    List<PatientMessage> findPatientMessageByLike(String keyword, int page, long pageCount) throws SQLException;

    /**
     * Shares its parameter list with queryMoreMessageByPatientId below, so at the type level the
     * two differ only by name.
     */
    List<PatientMessage> queryMessageByPatientId(long patientId, long timestamp, long size) throws SQLException;

    List<PatientMessage> queryMoreMessageByPatientId(long patientId, long timestamp, long size) throws SQLException;

    void markRead(String guid) throws SQLException;

    List<PatientMessage> queryImageMessageUrlByPatientId(long patientId) throws SQLException;

    int deleteMessageByGuid(String guid) throws SQLException;

    long queryUnreadMessage(long patientId) throws SQLException;

    PatientMessage queryLastMessage(long patientId) throws SQLException;

    int markAllRead(long patientId) throws SQLException;

    boolean isExists(String messageGuid) throws SQLException;

    PatientMessage queryMessageByGuid(String msgGuid) throws SQLException;

    List<PatientMessage> queryUnreadMessageFrom(long myId, int limit) throws SQLException;

    long countOfUnRead() throws SQLException;

    long countOfUnReadFrom(long fromId) throws SQLException;

    int markMessageFailed(long from) throws SQLException;

    List<PatientMessage> queryDisplayMessageList() throws SQLException;

    long countOfPatient(long patientId) throws SQLException;

    List<PatientMessage> queryAllUnReadMessage() throws SQLException;

    List<PatientMessage> queryFailedOrTimeOutMessage() throws SQLException;

    PatientMessage queryLatestMessage(long patientId) throws SQLException;

    /**
     * The department counterpart in DeptMessageDaoImpl treats position 0 as the newest non-deleted
     * message; this declaration alone fixes no order.
     */
    PatientMessage queryMessageByPosition(long patientId, int position) throws SQLException;

    List<PatientMessage> queryAllVoiceMessage() throws SQLException;

    List<PatientMessage> queryAllImageMessage() throws SQLException;

    /**
     * Takes a list of deliver ids, so one call can delete several messages.
     */
    int deleteByDeliverIds(List<Long> deliverIds) throws SQLException;

    List<PatientMessage> queryAllTextVideoMessages() throws SQLException;
}
