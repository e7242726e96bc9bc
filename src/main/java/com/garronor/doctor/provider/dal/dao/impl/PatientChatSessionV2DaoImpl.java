/*
 * Stores chat sessions keyed by a target id, a department id and a session type, with a null
 * department queried as 0. Patient lookups and deletes accept either TYPE_PATIENT or TYPE_PHONE,
 * while the typed query matches one exact type. Listing orders sessions by the top column and then
 * by seq, both descending. Unread counts are read per session or summed in SQL, and readVoice
 * rewrites session content in place.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionV2Dao;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class PatientChatSessionV2DaoImpl extends XBaseDaoImpl<PatientChatSession, Long> implements PatientChatSessionV2Dao {

    public PatientChatSessionV2DaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PatientChatSession.class);
    }

    /**
     * Lists only department 0 sessions, the value the other queries here use for a null
     * department.
     */
    @Override
    public List<PatientChatSession> queryAll() throws SQLException {
        return queryAll(0);
    }

    @Override
    public List<PatientChatSession> queryAll(long departId) throws SQLException {
        QueryBuilder<PatientChatSession, Long> builder = queryBuilder();
        builder.where().eq(PatientChatSession.FIELD_DID, departId);
        // A larger top value sorts first, and among equal top values a larger seq does.
        return builder.orderBy(PatientChatSession.FIELD_TOP, false)
                .orderBy(PatientChatSession.FIELD_SEQ, false)
                .query();
    }

    /**
     * Matches on the id column equal to the patient id, in departId or 0 for null, of patient or
     * phone type; it returns one row even when both types exist, and null when none match.
     */
    @Override
    public PatientChatSession query(long patientId, Long departId) throws SQLException {
        Where<PatientChatSession, Long> where = queryBuilder().where();
        where.eq(PatientChatSession.FIELD_ID, patientId);
        where.eq(PatientChatSession.FIELD_DID, departId == null ? 0 : departId);
        where.in(PatientChatSession.FIELD_TYPE, PatientChatSession.TYPE_PATIENT, PatientChatSession.TYPE_PHONE);
        where.and(3);
        return where.queryForFirst();
    }

    /**
     * Unlike the overload above, matches exactly one session type.
     */
    @Override
    public PatientChatSession query(long id, Long departId, int type) throws SQLException {
        Where<PatientChatSession, Long> where = queryBuilder().where();
        where.eq(PatientChatSession.FIELD_ID, id);
        where.eq(PatientChatSession.FIELD_DID, departId == null ? 0 : departId);
        where.eq(PatientChatSession.FIELD_TYPE, type);
        where.and(3);
        return where.queryForFirst();
    }

    /**
     * Returns at most limit sessions with unread above 0, highest seq first, so sessions with 0
     * unread never appear.
     */
    @Override
    public List<PatientChatSession> queryUnread(int limit) throws SQLException {
        QueryBuilder<PatientChatSession, Long> builder = queryBuilder();
        builder.where().gt(PatientChatSession.FIELD_UNREAD, 0);
        return builder.orderBy(PatientChatSession.FIELD_SEQ, false).limit((long) limit).query();
    }

    /**
     * Sums the unread column of every session in SQL.
     */
    @Override
    public long sumUnread() throws SQLException {
        GenericRawResults<String[]> results = queryRaw("select sum(" + PatientChatSession.FIELD_UNREAD + ") from "
                + PatientChatSession.TABLE_NAME);
        String[] first = results.getFirstResult();
        // The first row is read before the results are closed, so a failure to close is ignored;
        // the value is already in hand.
        try {
            results.close();
        } catch (IOException ignore) {
        }
        // SQL SUM over an empty table yields NULL, which returns 0 here; otherwise the text, such
        // as "7", is parsed to 7.
        return first == null || first[0] == null ? 0 : Long.parseLong(first[0]);
    }

    /**
     * Deletes one patient's patient-type and phone-type sessions in one department, 0 for null,
     * and returns the number of rows removed.
     */
    @Override
    public int delete(long patientId, Long departId) throws SQLException {
        DeleteBuilder<PatientChatSession, Long> builder = deleteBuilder();
        Where<PatientChatSession, Long> where = builder.where();
        where.eq(PatientChatSession.FIELD_ID, patientId);
        where.eq(PatientChatSession.FIELD_DID, departId == null ? 0 : departId);
        where.in(PatientChatSession.FIELD_TYPE, PatientChatSession.TYPE_PATIENT, PatientChatSession.TYPE_PHONE);
        where.and(3);
        return builder.delete();
    }

    /**
     * Finds every session whose id is the patient id and whose content begins with
     * UNREAD_VOICE_PREFIX, in any department and of any type. It strips that prefix, saves each
     * row, and returns the sum of rows updated.
     */
    @Override
    public int readVoice(long patientId) throws SQLException {
        int count = 0;
        List<PatientChatSession> sessions = queryBuilder().where()
                .eq(PatientChatSession.FIELD_ID, patientId).and()
                .like(PatientChatSession.FIELD_CONTENT, PatientChatSession.UNREAD_VOICE_PREFIX + "%")
                .query();
        for (PatientChatSession session : sessions) {
            // If the content is the prefix followed by "abc", then "abc" is saved.
            session.setContent(session.getContent().substring(PatientChatSession.UNREAD_VOICE_PREFIX.length()));
            // update writes the whole row by its id and returns the number of rows changed, which
            // adds to the count.
            count += update(session);
        }
        return count;
    }
}
