/*
 * Loads patient groups, department patient groups and their group relations from the local
 * database. The enum's single INSTANCE holds no state, and the static query methods forward to it.
 * Each call fetches the DAO from DatabaseHelper again and casts it to its concrete type. Relations
 * are split by dept_id into two lists, and both lists are sorted by gid ascending.
 */
package com.garronor.doctor.provider.manager;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;

import java.sql.SQLException;
import java.util.List;

/**
 * 分组Dao，能够加载病人分组及分组关系
 */
public enum PatientDaoDelegate {

    INSTANCE;

    private List<PatientGroup> loadPatientGroups() throws SQLException {
        return ((PatientGroupDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP)).queryForAll();
    }

    private List<DeptPatientGroup> loadDeptPatientGroups() throws SQLException {
        return ((DeptPatientGroupDao)DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP)).queryForAll();
    }

    private List<PatientGroupRelation> loadPatientGroupRelations() throws SQLException {
        // Keeps relations whose dept_id is at most 0, such as 0 or -1; the department variant
        // below takes those above 0, such as 5. A row with a null dept_id matches neither SQL
        // comparison, so it lands in neither list.
        return ((PatientGroupRelationDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION)).queryBuilder().orderBy("gid", true).where().le("dept_id", 0).query();
    }

    private List<PatientGroupRelation> loadDpetPatientGroupRelations() throws SQLException {
        return ((PatientGroupRelationDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION)).queryBuilder().orderBy("gid", true).where().gt("dept_id", 0).query();
    }

    public static List<PatientGroup> queryPatientGroups() throws SQLException {
        return INSTANCE.loadPatientGroups();
    }

    public static List<DeptPatientGroup> queryDeptPatientGroups() throws SQLException {
        return INSTANCE.loadDeptPatientGroups();
    }

    public static List<PatientGroupRelation> queryPatientGroupRelations() throws SQLException {
        return INSTANCE.loadPatientGroupRelations();
    }

    public static List<PatientGroupRelation> queryDeptPatientGroupRelations() throws SQLException {
        return INSTANCE.loadDpetPatientGroupRelations();
    }
}
