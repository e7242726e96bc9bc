/*
 * Stores a department's patient groups and reads them back; the list queries sort by priority
 * descending, then group_id ascending. Group membership lives in patient_group_relation, which the
 * two per-patient queries read through a raw subquery on gid. For syncing, createOrUpdate(List)
 * writes the incoming groups, either keeping local priorities or taking seq as priority.
 * deleteNotInSyncGroup removes groups whose id is not in a given list.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DeptPatientGroupDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;

import java.sql.SQLException;
import java.util.List;

public class DeptPatientGroupDaoImpl extends XBaseDaoImpl<DeptPatientGroup, Long> implements DeptPatientGroupDao {

    public DeptPatientGroupDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DeptPatientGroup.class);
    }

    /**
     * 根据部门id查询分组列表
     * @param deptId 部门id
     * @return 部门分组列表
     */
    @Override
    public List<DeptPatientGroup> queryByDeptId(long deptId) throws SQLException {
        QueryBuilder<DeptPatientGroup, Long> queryBuilder = this.queryBuilder();
        queryBuilder.where().eq("dept_id", deptId);
        return queryBuilder.orderBy("priority", false).orderBy("group_id",true).query();
    }

    /**
     * Returns the department's groups that the patient belongs to, highest priority first, found
     * through the relation subquery.
     */
    @Override
    public List<DeptPatientGroup> queryPatientGroupById(long deptId, long patientId) throws SQLException {
        QueryBuilder<DeptPatientGroup, Long> queryBuilder = this.queryBuilder();
        Where<DeptPatientGroup, Long> where = queryBuilder.where();
        where.eq("dept_id",deptId);
        where.raw("group_id in (select gid from patient_group_relation where patient_id="+patientId+")");
        where.and(2);
        queryBuilder.orderBy("priority", false).orderBy("group_id", true);
        return where.query();
    }

    /**
     * Uses the same filter and order as queryPatientGroupById but returns only the first row: the
     * patient's highest-priority group, with the lowest group_id on ties, or null when there is
     * none.
     */
    @Override
    public DeptPatientGroup queryFirstPatientGroupById(long deptId, long patientId) throws SQLException {
        QueryBuilder<DeptPatientGroup, Long> queryBuilder = this.queryBuilder();
        Where<DeptPatientGroup, Long> where = queryBuilder.where();
        where.eq("dept_id", deptId);
        where.raw("group_id in (select gid from patient_group_relation where patient_id=" + patientId + ")");
        where.and(2);
        queryBuilder.orderBy("priority", false).orderBy("group_id", true);
        return where.queryForFirst();
    }

    /**
     * Matches the name exactly across all departments, so several rows may come back.
     */
    @Override
    public List<DeptPatientGroup> queryAllGroupName(String groupName) throws SQLException {
        QueryBuilder<DeptPatientGroup, Long> queryBuilder = this.queryBuilder();
        Where<DeptPatientGroup, Long> where = queryBuilder.where();
        where.eq("group_name",groupName);
        queryBuilder.orderBy("priority", false).orderBy("group_id",true);

        return where.query();
    }

    /**
     * Returns the group with this group_id, or null when it is absent. createOrUpdate(List) uses
     * it to find the stored copy.
     */
    @Override
    public DeptPatientGroup queryPatientGroupByGid(long gid) throws SQLException {
        QueryBuilder<DeptPatientGroup, Long> builder = this.queryBuilder();
        Where<DeptPatientGroup, Long> where = builder.where();
        where.eq("group_id", gid);
        return where.queryForFirst();
    }

    /**
     * Deletes every group, in every department, whose group_id is not in syncGroup.
     */
    @Override
    public void deleteNotInSyncGroup(List<Long> syncGroup) throws SQLException {
        DeleteBuilder<DeptPatientGroup, Long> deleteBuilder = this.deleteBuilder();
        deleteBuilder.where().notIn("group_id", syncGroup);
        deleteBuilder.delete();
    }

    @Override
    public void createOrUpdate(List<DeptPatientGroup> patientGroupList) throws SQLException {
        if (patientGroupList == null) {
            return;
        }
        // 所有分组都没有seq时保留本地priority，只更新名称和更新时间
        boolean noSeq = true;
        // A single non-zero seq is enough to switch the whole list to the seq branch.
        for (DeptPatientGroup patientGroup : patientGroupList) {
            if (patientGroup.getSeq() != 0) {
                noSeq = false;
                break;
            }
        }
        // Incoming seqs 0 and 0 take this branch: an existing group keeps its priority while name
        // and updated are copied onto it. Seqs 0 and 3 take the other branch and set priorities 0
        // and 3. An empty list leaves noSeq true and writes nothing.
        if (noSeq) {
            for (DeptPatientGroup patientGroup : patientGroupList) {
                // Reloading the stored row and copying only name and updated onto it keeps its
                // local priority. A group not found locally is inserted as received.
                DeptPatientGroup curPatientGroup = this.queryPatientGroupByGid(patientGroup.getGroupId());
                if (curPatientGroup != null) {
                    curPatientGroup.setGroupName(patientGroup.getGroupName());
                    curPatientGroup.setUpdated(patientGroup.getUpdated());
                    this.createOrUpdate(curPatientGroup);
                } else {
                    this.createOrUpdate(patientGroup);
                }
            }
        } else {
            for (DeptPatientGroup patientGroup : patientGroupList) {
               // seq replaces priority for every group in the list, so the incoming order
               // overrides any local order.
               patientGroup.setPriority(patientGroup.getSeq());
               this.createOrUpdate(patientGroup);
            }
        }
    }
}
