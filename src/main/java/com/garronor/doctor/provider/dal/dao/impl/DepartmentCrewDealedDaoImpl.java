/*
 * Maintains the dealt-with crew table: wiping it entirely, deleting one department and crew pair,
 * or deleting every row of a department. Each delete builds an ORMLite DeleteBuilder with equality
 * filters.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDealedDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentCrewDealed;

import java.sql.SQLException;

public class DepartmentCrewDealedDaoImpl extends XBaseDaoImpl<DepartmentCrewDealed, Long>
        implements DepartmentCrewDealedDao {


    public DepartmentCrewDealedDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DepartmentCrewDealed.class);
    }

    /**
     * Delegates to the inherited clearAll, which empties the whole table regardless of department.
     */
    @Override
    public void clearTable() throws SQLException {
        clearAll();
    }

    /**
     * Deletes the rows matching both ids and returns the count; zero means no match.
     */
    @Override
    public int deleteCrew(Long deptid, Long crewid) throws SQLException {
        DeleteBuilder<DepartmentCrewDealed, Long> deleteBuilder = deleteBuilder();
        Where<DepartmentCrewDealed, Long> where = deleteBuilder.where();
        where.eq("departId", deptid);
        where.eq("crewId", crewid);
        where.and(2);
        deleteBuilder.setWhere(where);
        deleteBuilder.prepare();
        return deleteBuilder.delete();
    }

    /**
     * Deletes all rows of the department and discards the count. The department info delete calls
     * this as one of its cascade steps.
     */
    @Override
    public void deleteAllCrewsByDepartId(long departId) throws SQLException {
        DeleteBuilder<DepartmentCrewDealed, Long> deleteBuilder = deleteBuilder();
        Where<DepartmentCrewDealed, Long> where = deleteBuilder.where();
        deleteBuilder.setWhere(where);
        where.eq("departId", departId);
        deleteBuilder.delete();
    }


}
