/*
 * Reads and writes patient group rows through ORMLite. Lists come back ordered by priority
 * descending, then gid ascending. Rows can be fetched by gid, by a patient through the
 * patient_group_relation table, or by name, and the table can be emptied or trimmed to a set of
 * gids. There are two save paths: savePatientGroups wipes the table and writes every given group
 * again, while createOrUpdate(List) merges into existing rows unless the batch carries a non-zero
 * seq, in which case seq becomes priority. The list overload depends on queryPatientGroupById and
 * on the inherited single-row createOrUpdate.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;

import java.sql.SQLException;
import java.util.List;

public class PatientGroupDaoImpl extends XBaseDaoImpl<PatientGroup, Long>
        implements PatientGroupDao {

    public PatientGroupDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PatientGroup.class);
    }

    @Override
    public int savePatientGroups(long doctorId, PatientGroup[] groups)
            throws SQLException {
        int result = 0;
        if (groups != null) {
            // The delete builder has no where clause, so every group row is removed before the
            // loop. A null array skips both steps and returns 0; an empty array still clears the
            // table and returns 0.
            DeleteBuilder<PatientGroup, Long> deleteBuilder = deleteBuilder();
            deleteBuilder.delete(); // 先确保表中数据为最新的医生群组
            // 然后再根据数据，添加群组
            for (PatientGroup group : groups) {
                createOrUpdate(group);
                // result counts each group handed to createOrUpdate, so three groups give 3
                // whether each row was inserted or updated.
                result++;
            }
        }
        return result;
    }

    @Override
    public List<PatientGroup> queryPatientGroupByLoginId() throws SQLException {
        return queryBuilder().orderBy("priority", false).orderBy("gid", true)
                             .query();
    }

    @Override
    public PatientGroup queryPatientGroupById(long groupId) throws SQLException {

        Where<PatientGroup, Long> where = queryBuilder().where();
        where.eq("gid", groupId);
        queryBuilder().orderBy("priority", false).orderBy("gid", true);
        return where.queryForFirst();
    }

    @Override
    public PatientGroup queryPatientGroupByPatient(long id) throws SQLException {
        // The left join yields one row per relation of the patient, and requiring group_name to be
        // non-null drops relations whose gid has no matching group row. The id is bound as a
        // string parameter, and only the first mapped row is returned.
        GenericRawResults<PatientGroup> rawResults = queryRaw("select pg.* from patient_group_relation pgr "
                + " left join patient_group pg "
                + " on pgr.gid = pg.gid "
                + " where pgr.patient_id = ? and group_name is not null ", getRawRowMapper(), id+"");
        return rawResults.getFirstResult();
    }

    @Override
    public List<PatientGroup> queryPatientGroupsByPatient(long patientId)
            throws SQLException {
        GenericRawResults<PatientGroup> rawResults = queryRaw("select pg.* from patient_group_relation pgr "
                + " left join patient_group pg "
                + " on pgr.gid = pg.gid "
                + " where pgr.patient_id = ? and group_name is not null ", getRawRowMapper(), patientId+"");
        return rawResults.getResults();
    }

    @Override
    public List<PatientGroup> queryPatientGroupsByGids(List<Long> gids)
            throws SQLException {

        QueryBuilder<PatientGroup, Long> queryOfIds = queryBuilder();
        queryOfIds.where().in("gid", gids);
        // Unlike queryPatientGroupById, this ordering is set on queryOfIds itself.
        queryOfIds.orderBy("priority", false).orderBy("gid", true);
        return queryOfIds.query();
    }

    /**
     * 清空数据
     */
    @Override
    public int clearAll() throws SQLException {
        DeleteBuilder<PatientGroup, Long> deleteBuilder = deleteBuilder();
        return deleteBuilder.delete();
    }

    /**
     * 删除数据库中存在，但是最近一次的同步中，没有出现的同步组
     */
    @Override
    public void deleteNotInSyncGroup(List<Long> gids) throws SQLException {
        DeleteBuilder<PatientGroup, Long> deleteBuilder = deleteBuilder();
        // Rows whose gid is absent from gids are deleted: with stored gids {1, 2, 3} and gids [1,
        // 3], gid 2 is removed.
        deleteBuilder.where().notIn("gid", gids);
        deleteBuilder.delete();
    }

    @Override
    public List<PatientGroup> queryAllGroupName(String groupName)
            throws SQLException {
        QueryBuilder<PatientGroup, Long> builder = queryBuilder();
        Where<PatientGroup, Long> where = builder.where();
        where.eq("group_name", groupName);
        return where.query();
    }

    /**
     * 保存群组资料到数据库
     */
    @Override
    public void createOrUpdate(List<PatientGroup> groups) throws SQLException {
        if (groups == null)
            return;
        // bool stays true only when every seq is 0, which also holds for an empty list.
        boolean bool = true;
        for (PatientGroup groupModel : groups) { // 判断seq的值是否为0
            if (groupModel.getSeq() != 0) {
                bool = false;
                break;
            }
        }
        if (bool) { // 如果seq的值都为0，则用原来的方法掉
            for (PatientGroup group : groups) {
                PatientGroup model = queryPatientGroupById(group.getGroupId());
                // On the merge path the stored row keeps its other columns, such as priority, and
                // only takes the new name and updated value.
                if (model != null) { // 数据库中存在该组，更新名称，更改时间
                    model.setGroupName(group.getGroupName());
                    model.setUpdated(group.getUpdated());
                    // This call resolves to the inherited single-row createOrUpdate, because model
                    // is not a List.
                    createOrUpdate(model);
                } else { // 数据库中不存在该组，插入数据库
                    createOrUpdate(group);
                }
            }
        } else { // 直接存储，能确定号排序
            // Once any seq is non-zero, every group in the batch, including those with seq 0, gets
            // priority equal to seq and is saved as given: seqs [0, 3] give priorities 0 and 3.
            for (PatientGroup group : groups) {
                group.setPriority(group.getSeq());
                createOrUpdate(group);
            }
        }

    }

}
