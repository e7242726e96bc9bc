/*
 * Stores treatment books scoped by department and patient id, on top of the key-based
 * create-or-update of XBaseDaoImpl. Writes go through insertOrUpdate, which calls syncDepartId and
 * then createOrUpdate. createOrUpdate either calls the time-guarded update override here or falls
 * into create, which sets a random non-positive id when none is set. List reads hide rows whose
 * book_sync_status has bit 2 set. queryAllNotSynced and clearNotSynced pick rows by whether that
 * status is zero or not.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.TreatmentBookDao;
import com.garronor.doctor.provider.dal.pojo.TreatmentBook;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class TreatmentBookDaoImpl extends XBaseDaoImpl<TreatmentBook, Long> implements TreatmentBookDao {

    public TreatmentBookDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, TreatmentBook.class);
    }

    @Override
    public void insertOrUpdate(TreatmentBook treatmentBook) throws SQLException {
        // syncDepartId runs before createOrUpdate, so any change it makes to the entity is seen by
        // both the existence check and the write.
        treatmentBook.syncDepartId();
        createOrUpdate(treatmentBook);
    }

    @Override
    public void insertOrUpdate(List<TreatmentBook> treatmentBooks) throws SQLException {
        // Each book is written on its own with no transaction here, so an exception stops the loop
        // with earlier books already written.
        for (TreatmentBook treatmentBook : treatmentBooks) {
            insertOrUpdate(treatmentBook);
        }
    }

    @Override
    public List<TreatmentBook> queryAll(long departId, long patientId) throws SQLException {
        // Newest book_visited first. The raw clause keeps rows whose status lacks bit 2: status 1
        // passes (1 & 2 = 0), status 3 is dropped (3 & 2 = 2).
        return queryBuilder().orderBy("book_visited", false).where()
                .eq("book_patient_id", patientId).and()
                .eq("book_depart_id", departId).and()
                .raw(String.format(Locale.ROOT, "%s & %d = 0", "book_sync_status", Integer.valueOf(2))).query();
    }

    @Override
    public List<TreatmentBook> query(long departId, long patientId, long seq, long count) throws SQLException {
        // Pages backwards by book_seq: it returns up to count rows with seq below the given seq,
        // highest first. With seq 100 and count 20 it gives the 20 highest seqs under 100, and the
        // smallest of those fetches the next page.
        return queryBuilder().orderBy("book_seq", false).limit(count).where()
                .eq("book_patient_id", patientId).and()
                .eq("book_depart_id", departId).and()
                .lt("book_seq", seq).and()
                .raw(String.format(Locale.ROOT, "%s & %d = 0", "book_sync_status", Integer.valueOf(2))).query();
    }

    @Override
    public int create(TreatmentBook data) throws SQLException {
        Random random = new Random();
        // Decided once, so when the caller gave no id every attempt draws a new one, and a
        // caller-set id is reused unchanged on each attempt.
        boolean generateId = data.getId() == null;
        SQLException lastError = null;

        // Up to 10 attempts; a failure from a clashing random id just retries with a fresh one,
        // and the last error is thrown after ten failures.
        for (int i = 0; i < 10; i++) {
            try {
                if (generateId) {
                    // The value is never positive: even Math.abs(Long.MIN_VALUE) stays negative,
                    // and negating it gives Long.MIN_VALUE again.
                    Long id = -Math.abs(random.nextLong());
                    data.setId(id);
                }
                int result = super.create(data);
                if (result > 0) {
                    return result;
                }
            } catch (Exception e) {
                // Non-SQL exceptions are wrapped so the method still throws only SQLException.
                lastError = e instanceof SQLException ? (SQLException) e : new SQLException(e);
            }
        }
        if (lastError != null) {
            throw lastError;
        }

        // Reached only when all ten attempts returned 0 or less without throwing.
        return 0;
    }

    @Override
    public int update(TreatmentBook entity, HashMap<String, Object> conditions) throws SQLException {
        UpdateBuilder<TreatmentBook, Long> updateBuilder = this.updateBuilder();

        // With no conditions no row is matched and nothing is updated.
        if (conditions.isEmpty()) {
            return 0;
        }
        if (conditions.size() > 0) {
            Where<TreatmentBook, Long> where = updateBuilder.where();
            // generateWhereStatement already joins the caller conditions into one clause, so
            // and(2) joins that clause with the time check below.
            generateWhereStatement(conditions, where);
            // only overwrite rows updated before this book's generated update time
            where.lt("book_updated", entity.getGenerateUpdated());
            where.and(2);
        }
        // Every mapped column whose entity value is non-null is set, key columns included; null
        // fields keep their stored values.
        for (FieldType fieldType : this.tableInfo.getFieldTypes()) {
            Object fieldValue = fieldType.extractJavaFieldValue(entity);
            if (fieldValue != null) {
                updateBuilder.updateColumnValue(fieldType.getColumnName(), new SelectArg(fieldValue));
            }
        }
        updateBuilder.prepare();
        return updateBuilder.update();
    }

    @Override
    public TreatmentBook query(long departId, long patientId, long bookId) throws SQLException {
        // queryForFirst gives null when no row matches all three ids.
        return queryBuilder().where()
                .eq("book_patient_id", patientId).and()
                .eq("book_id", bookId).and()
                .eq("book_depart_id", departId).queryForFirst();
    }

    @Override
    public int delete(long departId, long patientId, long bookId) throws SQLException {
        DeleteBuilder<TreatmentBook, Long> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("book_depart_id", departId).and()
                .eq("book_patient_id", patientId).and()
                .eq("book_id", bookId);
        return deleteBuilder.delete();
    }

    @Override
    public long queryLastUpdated(long departId, long patientId) throws SQLException {
        // Unlike the list queries there is no sync-status filter, so rows with bit 2 set also
        // count toward the latest time.
        List<TreatmentBook> bookList = queryBuilder().limit(1L).orderBy("book_updated", false).where()
                .eq("book_depart_id", departId).and()
                .eq("book_patient_id", patientId).query();

        // Returns 0 when the pair has no rows.
        return bookList == null || bookList.isEmpty() ? 0 : bookList.get(0).getUpdated();
    }

    @Override
    public List<TreatmentBook> queryAllNotSynced() throws SQLException {
        // Every row with a non-zero book_sync_status, across all departments and patients.
        return queryBuilder().where().ne("book_sync_status", 0).query();
    }

    @Override
    public void clearNotSynced(long patientId, long departId) throws SQLException {
        DeleteBuilder<TreatmentBook, Long> deleteBuilder = deleteBuilder();
        // and(3) joins the three equality tests, so only this pair's rows with status exactly 0
        // are deleted, and the delete count is dropped.
        deleteBuilder.where().eq("book_patient_id", patientId).eq("book_depart_id", departId)
                .eq("book_sync_status", 0).and(3);
        deleteBuilder.delete();
    }

    @Override
    public int delete(long treatmentBookId) throws SQLException {
        DeleteBuilder<TreatmentBook, Long> deleteBuilder = deleteBuilder();
        // Matches on book_id alone, whatever the department or patient.
        deleteBuilder.where().eq("book_id", treatmentBookId);
        return deleteBuilder.delete();
    }
}
