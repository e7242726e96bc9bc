/*
 * Builds the chat-session model for one patient from local database tables. It uses the department
 * tables when the department id is positive and the personal tables otherwise. Either branch first
 * loads the patient row, then attaches the patient's groups, the unread message count and the most
 * recent schedule event. If no patient row is found, it returns null and loads nothing else. SQL
 * errors from any DAO are passed on to the caller.
 */
package com.garronor.privatedoctor.activities.chats.core;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;

import java.sql.SQLException;

public class PatientInteractModelHelper {

    /**
     * 构造PatientChatSession
     *
     * @param patientId    患者ID
     * @param departmentId 科室ID
     * @return PatientChatSession
     * @throws SQLException
     */
    public static PatientChatSessions create(long patientId, long departmentId) throws SQLException {

        PatientChatSessions patientChatSession = null;
        // Zero or a negative id selects the personal branch; for example, departmentId 0 reads
        // PatientDao and the personal group, message and event tables.
        if (departmentId > 0) {
            DeptPatientDao patientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            DeptPatient p = patientDao.queryByPatientId(departmentId, patientId);

            // If there is no department patient row, the session stays null and the caller gets
            // null back.
            if (p != null) {
                patientChatSession = new PatientChatSessions(p);

                DeptPatientGroupDao groupDao = (DeptPatientGroupDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP);
                patientChatSession.setPatientGroups(groupDao.queryPatientGroupById(departmentId, patientId));

                DeptMessageDao messageDao = (DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
                long unReadCount = messageDao.getUnreadDepartmentMessageCounts(patientId, departmentId);

                // The long count is narrowed to int and any negative value is raised to 0, so -3
                // gives an unread count of 0.
                patientChatSession.setUnreadCount(Math.max(0, (int) unReadCount));

                // The most recent schedule event is looked up for this patient inside this
                // department only.
                patientChatSession.setScheduleEvent(((DepartScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT)).queryRecently(patientId, departmentId));
            }

        } else {
            PatientDao patientDao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
            Patient p = patientDao.queryByPatientId(patientId);
            if (p != null) {

                patientChatSession = new PatientChatSessions(p);
                PatientGroupDao groupDao = (PatientGroupDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP);
                patientChatSession.setPatientGroups(groupDao.queryPatientGroupsByPatient(patientId));

                PatientMessageDao messageDao = (PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                long unReadCount = messageDao.queryUnreadMessage(patientId);

                // Clamped the same way as in the department branch; here the count comes from the
                // patient's personal message table.
                patientChatSession.setUnreadCount(Math.max(0, (int) unReadCount));

                patientChatSession.setScheduleEvent(((ScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.EVENT)).queryRecently(patientId));
            }
        }

        return patientChatSession;
    }
}
