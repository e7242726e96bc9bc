/*
 * Queries and deletes rows of the patient-group relation table, where each row links a patient_id
 * to a group gid within a dept_id. Most methods filter that table alone, by patient, group or
 * department. Two methods work in two steps: they first collect the gids of a patient's relations,
 * then look those gids up through another DAO obtained from DatabaseHelper.getXDao, either the
 * PatientGroup DAO or the DeptPatientGroup DAO. The DAOs registered under those aliases must
 * implement the interfaces named in the casts.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PatientGroupRelationDaoImpl extends XBaseDaoImpl<PatientGroupRelation, Long> implements
        PatientGroupRelationDao {

    public PatientGroupRelationDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PatientGroupRelation.class);
    }

    @Override
    public List<PatientGroupRelation> queryByPatientId(long patientId) throws SQLException {
        QueryBuilder<PatientGroupRelation, Long> queryBuilder = queryBuilder();
        Where<PatientGroupRelation, Long> where = queryBuilder.where();
        where.eq("patient_id", patientId);
        return where.query();
    }

    @Override
    public int deletePatientGroupRelationNotInGroup(List<Long> gids) throws SQLException {
        DeleteBuilder<PatientGroupRelation, Long> deleteBuilder = deleteBuilder();
        Where<PatientGroupRelation, Long> where = deleteBuilder.where();
        // The notIn condition is added only when gids has entries: with gids [4, 7], relations in
        // any other group are deleted and the number of deleted rows is returned.
        if (gids.size() > 0) {
            where.notIn("gid", gids);
        }

        return deleteBuilder.delete();
    }

    @Override
    public List<PatientGroupRelation> queryPatientGroupRelationByGroupId(long gid) throws SQLException {
        QueryBuilder<PatientGroupRelation, Long> queryBuilder = queryBuilder();
        Where<PatientGroupRelation, Long> where = queryBuilder.where();
        where.eq("gid", gid);
        return where.query();
    }

    /**
     * 查询所有的病人id
     */
    @Override
    public List<PatientGroupRelation> queryInGidList(List<Long> gids) throws SQLException {

        QueryBuilder<PatientGroupRelation, Long> queryOfIds = queryBuilder();

        queryOfIds.where().in("gid", gids);

        // distinct together with selectColumns requests one row per patient_id among relations in
        // the given groups, so a patient in two of the groups appears once and only patient_id is
        // requested.
        queryOfIds.distinct().selectColumns("patient_id");

        return queryOfIds.query();
    }

    @Override
    public int clearAll() throws SQLException {
        DeleteBuilder<PatientGroupRelation, Long> deleteBuilder = deleteBuilder();
        return deleteBuilder.delete();
    }

    @Override
    public int deleteByPatientId(long currentPatientId, long deptId) throws SQLException {
        DeleteBuilder<PatientGroupRelation, Long> deleteBuilder = deleteBuilder();
        // The two eq clauses below are merged by and(2), so only the patient's relations in that
        // department are deleted.
        Where<PatientGroupRelation, Long> where = deleteBuilder.where();

        where.eq("patient_id", currentPatientId);
        where.eq("dept_id", deptId);
        where.and(2);
        return deleteBuilder.delete();
    }

    @Override
    public List<PatientGroup> queryPatientGroupsByPatientId(long patientId)
            throws SQLException {

        QueryBuilder<PatientGroupRelation, Long> queryBuilder = queryBuilder();
        queryBuilder.where().eq("patient_id", patientId);

        List<PatientGroupRelation> relations = queryBuilder.query();
        List<Long> gidList = new ArrayList<Long>();
        // gidList may repeat a gid; the IN query below still returns each matching group row once.
        for (PatientGroupRelation relation : relations) {
            gidList.add(relation.getGid());
        }

        // The group rows are read through the PatientGroup DAO registered in DatabaseHelper; this
        // class's own table only supplies the gids.
        QueryBuilder<PatientGroup, Long> groupQueryBuilder = ((PatientGroupDao) DatabaseHelper.getXDao(
                                                                                           DaoAlias.PATIENT_GROUP)).queryBuilder();
        groupQueryBuilder.where().in("gid", gidList);
        return groupQueryBuilder.query();
    }

    @Override
    public List<DeptPatientGroup> queryDeptPatientGroups(long deptId, long patientId)
            throws SQLException {
        QueryBuilder<PatientGroupRelation, Long> queryBuilder = queryBuilder();
        queryBuilder.where().eq("patient_id", patientId);
        List<PatientGroupRelation> relations = queryBuilder.query();
        List<Long> gidList = new ArrayList<Long>();
        // Relations are not filtered by department here. The department filter is applied to the
        // DeptPatientGroup rows below, whose group_id is matched against these gids.
        for (PatientGroupRelation relation : relations) {
            gidList.add(relation.getGid());
        }

        QueryBuilder<DeptPatientGroup, Long> groupQueryBuilder = ((DeptPatientGroupDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP))
                                                                                .queryBuilder();
        // and(2) combines the IN and dept_id clauses: gids [4, 7] with deptId 10 return
        // department-group rows for group 4 or 7 in department 10.
        Where<DeptPatientGroup, Long> where = groupQueryBuilder.where();
        where.in("group_id", gidList);
        where.eq("dept_id", deptId);
        where.and(2);
        return groupQueryBuilder.query();
    }

    @Override
    public List<PatientGroupRelation> queryWithinGroup(List<Long> gids)
            throws SQLException {

        QueryBuilder<PatientGroupRelation, Long> builder = queryBuilder();
        // Unlike queryInGidList, full relation rows are returned, so a patient in several listed
        // groups appears once per relation.
        Where<PatientGroupRelation, Long> where = builder.where();
        where.in("gid", gids);
        return where.query();
    }

    @Override
    public List<PatientGroupRelation> queryPatientGroupRelations(long deptId)
            throws SQLException {
        QueryBuilder<PatientGroupRelation, Long> queryBuilder = queryBuilder();
        // Rows of one department come back sorted by patient_id ascending, which keeps each
        // patient's relations adjacent.
        queryBuilder.orderBy("patient_id", true);
        Where<PatientGroupRelation, Long> where = queryBuilder.where();
        where.eq("dept_id", deptId);
        return where.query();
    }
}
