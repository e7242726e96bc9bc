/*
 * Maintains the table of patients already handled: reading it ordered by update time, inserting or
 * replacing entries, deleting them by patient, clearing it, and setting the status of the entry
 * that matches a DeptPatient. Entries are located by their patientId column (plus departmentId for
 * status changes), not by the row id.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DeptPatientDealedDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientDealed;

import java.sql.SQLException;
import java.util.List;

public class DeptPatientDealedDaoImpl extends XBaseDaoImpl<DeptPatientDealed, Long> implements DeptPatientDealedDao {

    public DeptPatientDealedDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DeptPatientDealed.class);
    }

    @Override
    public List<DeptPatientDealed> queryDepartmentDealedPatient() throws SQLException{
        QueryBuilder<DeptPatientDealed, Long> builder = this.queryBuilder();
        builder.orderBy("updated", true);
        return builder.query();
    }

    /**
     * 清空数据库中已经处理的病人表中的数据
     */
    @Override
    public void clearDealedPatientTable() throws SQLException{
        this.clearAll();
    }
    /**
     * createOrUpdate inserts when no row has this object's id and updates that row otherwise.
     */
    @Override
    public void saveDealedPatient(DeptPatientDealed deptPatientDealed) throws SQLException
    {
        createOrUpdate(deptPatientDealed);
    }

    /**
     * Matches on the patientId column, not the row id, so every entry for that patient in any
     * department is removed. Returns the count.
     */
    @Override
    public int deleteDealedPatientById(long dealedPatientId) throws SQLException {
        DeleteBuilder<DeptPatientDealed, Long> deleteBuilder = this.deleteBuilder();
        Where<DeptPatientDealed, Long> where = deleteBuilder.where();
        where.in("patientId", dealedPatientId);
        deleteBuilder.setWhere(where);
        return deleteBuilder.delete();
    }

    /**
     * Writes status into the entries matching the patient's patientId and departId. If nothing
     * matches, nothing changes, and the update count is not returned.
     */
    @Override
    public void updateDealedStatus(DeptPatient deptPatient, int status) throws SQLException {
        UpdateBuilder<DeptPatientDealed, Long> updateBuilder = this.updateBuilder();
        Where<DeptPatientDealed, Long> where = updateBuilder.where();
        where.eq("patientId", deptPatient.getPatientId());
        where.eq("departmentId", deptPatient.getDepartId());
        where.and(2);
        updateBuilder.updateColumnValue("status",status);
        updateBuilder.update();
    }


}
