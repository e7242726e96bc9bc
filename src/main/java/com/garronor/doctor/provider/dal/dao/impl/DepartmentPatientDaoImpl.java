/*
 * Reads and changes DeptPatient rows through ORMLite builders, filtering mostly by departmentId,
 * patientId and the integer approved column, and returns rows, counts or affected-row totals. The
 * approved value 0 is what getRequestPatients reads, and 4 and 6 are what queryHistoryPatientList
 * reads, so most patient listings leave those values out. The isNeedShowInMessageList flag is
 * filled from isWeixin in create when unset, and set to true by updatePatientSession;
 * getSessionNormalPatient selects on it. delete removes the patient's group relations and
 * department messages, through DAOs looked up in DatabaseHelper, before the row itself, all under
 * one savepoint.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentMessageDao;
import com.garronor.doctor.provider.dal.dao.DepartmentPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public class DepartmentPatientDaoImpl extends XBaseDaoImpl<DeptPatient, Long> implements DepartmentPatientDao {
    public DepartmentPatientDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DeptPatient.class);
    }

    @Override
    public List<DeptPatient> getSessionNormalPatient(long departmentId) throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where queryBuilderWhere = queryBuilder.where();
        queryBuilder.setWhere(queryBuilderWhere);
        queryBuilderWhere.eq("departmentId", departmentId);
        queryBuilderWhere.eq("isNeedShowInMessageList", true);
        queryBuilderWhere.notIn("approved", 0, 4);
        queryBuilderWhere.and(3);
        return queryBuilder.query();
    }

    @Override
    public long getPatientCount(long departmentId) throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where queryBuilderWhere = queryBuilder.where();
        queryBuilder.setWhere(queryBuilderWhere);
        queryBuilderWhere.eq("departmentId", departmentId);
        queryBuilderWhere.ne("approved", 0);
        queryBuilderWhere.ne("approved", 6);
        queryBuilderWhere.ne("approved", 4);
        queryBuilderWhere.and(4);
        return queryBuilderWhere.countOf();
    }

    @Override
    public long getPatientCountWithoutHistory(long departmentId) throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where queryBuilderWhere = queryBuilder.where();
        queryBuilder.setWhere(queryBuilderWhere);
        queryBuilderWhere.eq("departmentId", departmentId);
        queryBuilderWhere.notIn("approved", 0, 4, 6);
        queryBuilderWhere.and(2);
        return queryBuilderWhere.countOf();
    }

    @Override
    public int deletePatientByIds(long departmentId, long patientId) throws SQLException {
        DeleteBuilder<DeptPatient, Long> deleteBuilder = deleteBuilder();
        Where queryBuilderWhere = deleteBuilder.where();
        queryBuilderWhere.eq("patientId", patientId);
        queryBuilderWhere.eq("departmentId", departmentId);
        queryBuilderWhere.and(2);
        return deleteBuilder.delete();
    }

    @Override
    public List<DeptPatient> getSessionRequestPatients(long departmentId) throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        queryBuilder.setWhere(queryBuilderWhere);
        queryBuilderWhere.eq("departmentId", departmentId);
        queryBuilderWhere.eq("approved", 0);
        queryBuilderWhere.and(2);
        queryBuilder.orderBy("updated",false);
        return queryBuilder.query();
    }

    @Override
    public DeptPatient queryByPatientId(long departmentId, long patientId) throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where queryBuilderWhere = queryBuilder.where();
        queryBuilderWhere.eq("departmentId", departmentId);
        queryBuilderWhere.eq("patientId", patientId);
        queryBuilderWhere.and(2);
        return (DeptPatient) queryBuilderWhere.queryForFirst();
    }

    @Override
    public int create(DeptPatient data) throws SQLException {
        // Only a null flag is filled in; a caller's explicit true or false is kept as given.
        if(data.getIsNeedShowInMessageList() == null)
            data.setIsNeedShowInMessageList(data.isWeixin());

        return super.create(data);
    }

    @Override
    public List<DeptPatient> getRequestPatients() throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        queryBuilderWhere.eq("approved", 0);
        return queryBuilderWhere.query();
    }

    @Override
    public List<DeptPatient> getVipPatients() throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        queryBuilderWhere.eq("approved", 2);
        return queryBuilderWhere.query();
    }

    @Override
    public List<DeptPatient> queryPatientNotInGroupNoRequest() throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        String sql = "patientId not in (select patient_id from patient_group_relation where gid in (select group_id from dept_patient_group)) and approved not in (4, 6) ";
        queryBuilderWhere.raw(sql);
        queryBuilderWhere.notIn("approved", 0);
        queryBuilderWhere.and(2);
        queryBuilder.orderBy("name",true);
        return queryBuilderWhere.query();
    }

    @Override
    public List<DeptPatient> getNotPaidPatients() throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        queryBuilderWhere.eq("approved", 3);
        return queryBuilderWhere.query();
    }

    @Override
    public List<DeptPatient> queryHistoryPatientList() throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        queryBuilder.orderBy("updated",false);
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        queryBuilderWhere.in("approved", 4, 6);
        return queryBuilderWhere.query();
    }

    @Override
    public DeptPatient queryNotInHistoryPatientByPatientId(long departmentId, long patientId) throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        queryBuilderWhere.eq("departmentId", departmentId);
        queryBuilderWhere.eq("patientId", patientId);
        queryBuilderWhere.notIn("approved", 4, 6);
        queryBuilderWhere.and(3);
        return queryBuilderWhere.queryForFirst();
    }

    @Override
    public List<DeptPatient> queryPatientByGroupId(long groupId) throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        // The group id is bound to the ? placeholder through a SelectArg typed LONG, rather than
        // being written into the SQL text.
        String sql = "patientId in (select patient_id from patient_group_relation where gid in (select group_id from dept_patient_group where group_id=?))";
        queryBuilderWhere.raw(sql, new SelectArg(SqlType.LONG, groupId));
        queryBuilderWhere.notIn("approved", 4, 6);
        // Joins the raw group-membership clause with the approved filter, which leaves out the
        // values 4 and 6.
        queryBuilderWhere.and(2);
        queryBuilder.orderBy("name",true);
        return queryBuilder.query();
    }

    @Override
    public List<DeptPatient> getPatientByFavorite(boolean favorite) throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        // Covers all departments; matches are listed newest updated first.
        queryBuilderWhere.eq("favorite", Boolean.valueOf(favorite));
        queryBuilder.orderBy("updated",false);
        return queryBuilderWhere.query();
    }

    @Override
    public List<DeptPatient> queryNotHistoryPatientList() throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        queryBuilder.orderBy("created",false);
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        queryBuilderWhere.notIn("approved", 4,
                6, 0);
        return queryBuilderWhere.query();
    }

    @Override
    public List<DeptPatient> findPatientsByLike(String queryStr) throws SQLException {
        QueryBuilder<DeptPatient, Long> deptPatientLongQueryBuilder = queryBuilder();
        Where<DeptPatient, Long> deptPatientLongWhere = deptPatientLongQueryBuilder.where();

        // The input is split on runs of whitespace, so "ann lee" gives two keywords. Each keyword
        // adds three LIKE clauses that or(3) folds into one, and and(keyStrings.length) then
        // requires every keyword to appear in cname, name or alias. For "ann lee" the result is
        // (cname LIKE %ann% OR name LIKE %ann% OR alias LIKE %ann%) AND (the same three for lee).
        String[] keyStrings = queryStr.split("\\s+");
        for (String keyStr : keyStrings) {
            deptPatientLongWhere.like("cname", "%" + keyStr + "%");
            deptPatientLongWhere.like("name", "%" + keyStr + "%");
            deptPatientLongWhere.like("alias", "%" + keyStr + "%");
            deptPatientLongWhere.or(3);
        }

        deptPatientLongWhere.and(keyStrings.length);
        return deptPatientLongQueryBuilder.query();
    }

    @Override
    public List<DeptPatient> getFreePatients() throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        queryBuilderWhere.eq("approved" , 1);
        queryBuilderWhere.eq("approved", 5);
        queryBuilderWhere.or(2);
        return queryBuilderWhere.query();
    }

    @Override
    public List<DeptPatient> queryNonHistoryByDeptId(long deptId) throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        queryBuilderWhere.ne("approved", 4);
        queryBuilderWhere.ne("approved", 6);
        queryBuilderWhere.eq("departmentId", deptId);
        queryBuilderWhere.and(3);
        return queryBuilderWhere.query();
    }

    @Override
    public void deleteAllPatientByDepartId(long departmentId) throws SQLException {
        DeleteBuilder<DeptPatient, Long> deptPatientLongDeleteBuilder = deleteBuilder();
        Where<DeptPatient, Long> deptPatientLongWhere = deptPatientLongDeleteBuilder.where();
        deptPatientLongDeleteBuilder.setWhere(deptPatientLongWhere);
        deptPatientLongWhere.eq("departmentId", departmentId);
        deptPatientLongDeleteBuilder.delete();
    }

    @Override
    public int updatePatientSession(Long departId, Long patientId) throws SQLException {
        UpdateBuilder<DeptPatient, Long> updateBuilder = updateBuilder();
        Where<DeptPatient, Long> updateWhere = updateBuilder.where();

        updateWhere.eq("patientId", patientId);
        updateWhere.eq("departmentId", departId);
        updateWhere.and(2);
        updateBuilder.updateColumnValue("isNeedShowInMessageList",true);
        return updateBuilder.update();
    }

    @Override
    public DeptPatient queryByPhoneNumber(String phoneNumber) throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();
        queryBuilder.where().eq("phone", phoneNumber);
        return (DeptPatient)queryBuilder.queryForFirst();
    }

    /**
     * 按关键字模糊匹配科室内的患者
     *
     * @param deptId
     * @param keyword
     * @param limit
     * @return
     */
    @Override
    public List<DeptPatient> findPatientsByLike(long deptId, String keyword, long limit) throws SQLException {
        QueryBuilder<DeptPatient, Long> deptPatientLongQueryBuilder = queryBuilder();
        Where<DeptPatient, Long> deptPatientLongWhere = deptPatientLongQueryBuilder.where();

        String[] keyStrings = keyword.split("\\s+");
        // Builds the same per-keyword OR groups as the other overload, ANDed into one clause.
        for (String keyStr : keyStrings) {
            deptPatientLongWhere.like("cname", "%" + keyStr + "%");
            deptPatientLongWhere.like("name", "%" + keyStr + "%");
            deptPatientLongWhere.like("alias", "%" + keyStr + "%");
            deptPatientLongWhere.or(3);
        }

        deptPatientLongWhere.and(keyStrings.length);
        // After the keyword groups are folded into one clause, this department match is the second
        // clause, so and(2) gives (keywords) AND departmentId, and limit caps the number of rows
        // returned.
        deptPatientLongWhere.eq("departmentId", deptId);
        deptPatientLongWhere.and(2);
        return deptPatientLongQueryBuilder.limit(limit).query();
    }

    @Override
    public List<DeptPatient> queryNonHistoryWechatByDeptId(long deptId) throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        queryBuilderWhere.ne("approved", 4);
        queryBuilderWhere.ne("approved", 6);
        queryBuilderWhere.eq("departmentId", deptId);
        queryBuilderWhere.eq("is_weixin", true);
        queryBuilderWhere.and(4);

        return queryBuilderWhere.query();
    }

    @Override
    public List<DeptPatient> queryPatientByIdList(long deptId, List<Long> patientIdList) throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        queryBuilderWhere.eq("departmentId", deptId);
        queryBuilderWhere.in("patientId", patientIdList);
        queryBuilderWhere.and(2);
        return queryBuilderWhere.query();
    }

    @Override
    public long getRequestPatientCount() throws SQLException {
        QueryBuilder<DeptPatient, Long> queryBuilder = queryBuilder();
        Where<DeptPatient, Long> queryBuilderWhere = queryBuilder.where();
        queryBuilderWhere.eq("approved", 0);
        return queryBuilderWhere.countOf();
    }

    @Override
    public int delete(DeptPatient data) throws SQLException {
        long patientId = data.getId();
        ConnectionSource connectionSource = getConnectionSource();
        DatabaseConnection databaseConnection = connectionSource.getReadWriteConnection(getTableName());
        // The savepoint is taken on this table's read-write connection; commit and rollback both
        // target it, and finally releases the connection on every path.
        Savepoint savePoint = databaseConnection.setSavePoint("DepartmentPatient");
        int result = 0;
        try {

            PatientGroupRelationDao patientGroupRelationDao =
                    (PatientGroupRelationDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
            // result adds up the rows removed by all three steps, so it can exceed 1 for one
            // patient.
            result += patientGroupRelationDao.deleteByPatientId(patientId, data.getDepartId());

            DepartmentMessageDao departmentMessageDao = (DepartmentMessageDao)DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_MESSAGE);
            result += departmentMessageDao.deleteMessageByPatientId(data.getDepartId(), patientId);

            result += super.delete(data);
            databaseConnection.commit(savePoint);
        } catch (Exception e) {
            Logger.e(TAG, e);
            databaseConnection.rollback(savePoint);
            return -1;
        } finally {
            connectionSource.releaseConnection(databaseConnection);
        }
        return result;
    }

}
