/*
 * Handles department crew rows: looking one up by department and crew id, listing crews by status
 * value, counting them, and deleting by department or by crew. create is overridden to default the
 * deleted flag, which keeps new rows visible to the queries here that filter on deleted = false.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员dao实现接口
 */
public class DepartmentCrewDaoImpl extends XBaseDaoImpl<DeptCrew, Long> implements DepartmentCrewDao {

    private static final String TAG = "DepartmentCrewDaoImpl";

    public DepartmentCrewDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DeptCrew.class);
    }

    /**
     * Returns the first row matching both ids, or null when there is none. Null is also returned
     * when the query throws, after the stack trace is printed.
     */
    @Override
    public DeptCrew queryDepartmentCrewById(long departId, long crewId) {

        try {
            QueryBuilder<DeptCrew, Long> queryBuilder = queryBuilder();
            Where<DeptCrew, Long> where = queryBuilder.where();
            queryBuilder.setWhere(where);
            where.eq("departId", departId);
            where.eq("crewId", crewId);
            where.and(2);
            return where.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Across all departments, returns rows with status 1, isDirector false and deleted false, most
     * recently updated first.
     */
    @Override
    public List<DeptCrew> queryAllNormalDepartCrewsExceptDirector() throws SQLException {

        QueryBuilder<DeptCrew, Long> queryBuilder = queryBuilder();
        Where<DeptCrew, Long> where = queryBuilder.where();
        queryBuilder.orderBy("updated", false);
        queryBuilder.setWhere(where);
        where.eq("status", 1);
        where.eq("isDirector", false);
        where.eq("deleted", false);
        where.and(3);
        return where.query();
    }

    /**
     * Returns the first row with status 1 and isDirector true, or null. The deleted flag and
     * department are not checked.
     */
    @Override
    public DeptCrew queryDirectorCrew() throws SQLException {

        QueryBuilder<DeptCrew, Long> queryBuilder = queryBuilder();
        Where<DeptCrew, Long> where = queryBuilder.where();
        queryBuilder.setWhere(where);

        where.eq("status", 1);
        where.eq("isDirector", true);
        where.and(2);
        return where.queryForFirst();
    }

    /**
     * Loads every crew row of every department and collects the crew ids in query order. An empty
     * table yields an empty list.
     */
    @Override
    public List<Long> queryAllCrewIdList() throws SQLException {
        QueryBuilder<DeptCrew, Long> queryBuilder = queryBuilder();
        queryBuilder.prepare();
        List<DeptCrew> crewList = queryBuilder.query();
        List<Long> crewIdList = new ArrayList<Long>();

        for (DeptCrew crew : crewList) {
            crewIdList.add(crew.getCrewId());
        }

        return crewIdList;
    }

    /**
     * The number of deleted rows is discarded, so callers cannot tell whether anything was
     * removed.
     */
    @Override
    public void deleteAllCrewsByDepartId(long departId) throws SQLException {
        DeleteBuilder<DeptCrew, Long> deleteBuilder = deleteBuilder();
        Where<DeptCrew, Long> where = deleteBuilder.where();
        deleteBuilder.setWhere(where);
        where.eq("departId", departId);
        deleteBuilder.delete();
    }

    /**
     * Returns how many rows matched both the department and crew id, so zero means no such crew
     * was stored.
     */
    @Override
    public int deleteDoctorById(long departId, long crewId) throws SQLException {
        DeleteBuilder<DeptCrew, Long> deleteBuilder = deleteBuilder();
        Where<DeptCrew, Long> where = deleteBuilder.where();
        deleteBuilder.setWhere(where);
        where.eq("departId", departId);
        where.eq("crewId", crewId);
        where.and(2);
        return deleteBuilder.delete();


    }

    /**
     * Returns status 0 rows from every department, most recently updated first, without checking
     * the deleted flag.
     */
    @Override
    public List<DeptCrew> queryAllRequestDepartCrews() throws SQLException {
        QueryBuilder<DeptCrew, Long> queryBuilder = queryBuilder();
        Where<DeptCrew, Long> where = queryBuilder.where();
        queryBuilder.orderBy("updated", false);
        queryBuilder.setWhere(where);
        where.eq("status", 0);
        return where.query();
    }

    /**
     * Counts the department's rows with status 1 and deleted false, using SQL COUNT instead of
     * loading the rows.
     */
    @Override
    public long queryCrewNormal(long departId) throws SQLException {
        QueryBuilder<DeptCrew, Long> queryBuilder = queryBuilder();
        Where<DeptCrew, Long> where = queryBuilder.where();
        queryBuilder.setWhere(where);
        where.eq("deleted", false);
        where.eq("departId", departId);
        where.eq("status", 1);
        where.and(3);
        return where.countOf();
    }

    @Override
    public int create(DeptCrew data) throws SQLException {
        // A null flag would not match eq("deleted", false) in SQL, so defaulting it here keeps new
        // rows visible to the queries above.
        if (data.isDeleted() == null) {
            data.setIsDeleted(false);
        }

        return super.create(data);
    }
}
