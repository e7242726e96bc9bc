/*
 * Declares TreatmentBook storage scoped by department and patient. It covers single and bulk
 * insert-or-update, full and seq-paged queries, lookup and deletion of one book, and the
 * last-updated time. It also covers an update driven by a condition map and the handling of rows
 * not yet synced.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.TreatmentBook;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public interface TreatmentBookDao extends XDao<TreatmentBook, Long> {

    void insertOrUpdate(TreatmentBook treatmentBook) throws SQLException;

    void insertOrUpdate(List<TreatmentBook> treatmentBooks) throws SQLException;

    List<TreatmentBook> queryAll(long departId, long patientId) throws SQLException;

    List<TreatmentBook> query(long departId, long patientId, long seq, long count) throws SQLException;

    int update(TreatmentBook entity, HashMap<String, Object> conditions) throws SQLException;

    TreatmentBook query(long departId, long patientId, long bookId) throws SQLException;

    /**
     * Deletes by department, patient and book id; the single-argument delete below takes only a
     * treatment book id.
     */
    int delete(long departId, long patientId, long bookId) throws SQLException;

    long queryLastUpdated(long departId, long patientId) throws SQLException;

    List<TreatmentBook> queryAllNotSynced() throws SQLException;

    /**
     * Takes the patient id before the department id, the reverse of the other methods here.
     */
    void clearNotSynced(long patientId, long departId) throws SQLException;

    int delete(long treatmentBookId) throws SQLException;
}
