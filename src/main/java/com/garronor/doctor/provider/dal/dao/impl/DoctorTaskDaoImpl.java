/*
 * Keeps the doctor's task list in one ORMLite table and answers the screen queries over it.
 * saveDoctorTasks replaces the whole table with a fresh batch, and the other queries filter on
 * is_done, type, name, not_remind and priority. Type 0 rows are handled as system tasks and type 3
 * as the banner task, so the home-page list leaves type 3 out while findBannerTask picks only that
 * type.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DoctorTaskDao;
import com.garronor.doctor.provider.dal.pojo.DoctorTask;

import java.sql.SQLException;
import java.util.List;

public class DoctorTaskDaoImpl extends XBaseDaoImpl<DoctorTask, Long> implements DoctorTaskDao {

    public DoctorTaskDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DoctorTask.class);
    }

    @Override
    public int saveDoctorTasks(long doctorId, DoctorTask[] doctorTaskList)
            throws SQLException
    {
        int size = 0;
        if (doctorTaskList != null) {
            // A non-null array, even an empty one, first wipes every stored task; a null array
            // leaves the table untouched and returns 0.
            DeleteBuilder<DoctorTask, Long> deleteBuilder = deleteBuilder();
            deleteBuilder.delete();

            for (DoctorTask task : doctorTaskList) {
                // The returned size counts every element passed to createOrUpdate, whether it
                // inserted or updated a row.
                createOrUpdate(task);
                size++;
            }
        }
        return size;
    }

    @Override
    public List<DoctorTask> queryByLoginId(long doctorId)
            throws SQLException
    {
        QueryBuilder<DoctorTask, Long> queryBuilder = queryBuilder();
        Where<DoctorTask, Long> where = queryBuilder.where();
        where.eq("is_done", false);
        return where.query();
    }

    @Override
    public DoctorTask querySystemTaskByName(long doctorId, String name) throws SQLException {
        QueryBuilder<DoctorTask, Long> queryBuilder = queryBuilder();
        Where<DoctorTask, Long> where = queryBuilder.where();
        where.eq("type", 0);
        where.eq("name", name);
        where.and(2);
        DoctorTask doctorTask = where.queryForFirst();
        return doctorTask;
    }

    @Override
    public int deleteNoneSystemTask(long doctorId) throws SQLException {
        DeleteBuilder<DoctorTask, Long> deleteBuilder = deleteBuilder();
        Where<DoctorTask, Long> where = deleteBuilder.where();
        where.ne("type", 0);
        deleteBuilder.setWhere(where);
        return deleteBuilder.delete();
    }

    public long getDoctorTaskId(long doctorId, int type, String name) throws SQLException {
        QueryBuilder<DoctorTask, Long> queryBuilder = queryBuilder();
        Where<DoctorTask, Long> where = queryBuilder.where();

        where.eq("type", type);
        where.eq("name", name);
        where.and(2);

        where.in("type", 2, 1, 0);
        where.and(2);

        DoctorTask doctorTask = where.queryForFirst();
        return (doctorTask != null) ? doctorTask.getId() : 0;
    }

    @Override
    public int clear() throws SQLException {
        return deleteBuilder().delete();
    }

    @Override
    public List<DoctorTask> queryHomePageTask() throws SQLException {
        // The no-argument form leaves out tasks marked not_remind.
        return queryHomePageTask(false);
    }

    @Override
    public List<DoctorTask> queryHomePageTask(boolean ignoreNotRemind) throws SQLException {
        QueryBuilder<DoctorTask, Long> queryBuilder = queryBuilder();
        // Builds is_done = false AND type != 3, adding not_remind = false unless ignoreNotRemind
        // is set; and(n) merges the last n clauses, so n must match the number of clauses added.
        Where<DoctorTask, Long> where = queryBuilder.where();

        where.eq("is_done", false);
        where.ne("type", 3);

        //需要时无视"不提醒"的状态
        if (ignoreNotRemind) {
            where.and(2);
        } else {
            where.eq("not_remind", false);
            where.and(3);
        }

        return where.query();
    }

    @Override
    public DoctorTask findBannerTask() throws SQLException {
        QueryBuilder<DoctorTask, Long> queryBuilder = queryBuilder();
        Where<DoctorTask, Long> where = queryBuilder.where();

        where.eq("type", 3);
        where.eq("is_done", false);
        where.and(2);

        return where.queryForFirst();
    }

    @Override
    public List<DoctorTask> queryMiniBannerTask() throws SQLException {
        QueryBuilder<DoctorTask, Long> queryBuilder = queryBuilder();
        // Returns at most two undone tasks, highest priority first; the bare and() sits between
        // its neighbours, giving is_done = false AND name != 'comment'.
        queryBuilder.limit(2L);
        queryBuilder.orderBy("priority", false);
        Where<DoctorTask, Long> where = queryBuilder.where();

        where.eq("is_done", false);
        where.and();
        where.ne("name", "comment");

        return where.query();
    }

    @Override
    public List<DoctorTask> queryByType(int... type) throws SQLException {
        return null;
    }
}
