/*
 * Stores the department info row and, on delete, clears the department's crews, dealt-with crews,
 * patients and messages plus one user preference row before removing the department itself. The
 * work is bracketed by a savepoint on a read-write connection that is committed on success and
 * rolled back on any exception. The companion DAOs come from DatabaseHelper by alias, so they must
 * already be registered.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDealedDao;
import com.garronor.doctor.provider.dal.dao.DepartmentInfoDao;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.UserPreferenceDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.sql.Savepoint;

public class DepartmentInfoDaoImpl extends XBaseDaoImpl<DepartmentInfo, Long> implements DepartmentInfoDao {


    public DepartmentInfoDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DepartmentInfo.class);
    }

    @Override
    public int delete(DepartmentInfo data) throws SQLException {
        // A null department deletes nothing and returns 0 without opening a connection.
        if (data == null) {
            return 0;
        }
        ConnectionSource connSource = getConnectionSource();
        // The connection is released in the finally block on every path after this point, so it
        // must not be reused once the method returns.
        DatabaseConnection conn = connSource.getReadWriteConnection("DepartmentCrew");
        //开启事务
        Savepoint savepoint = conn.setSavePoint("DepartmentCrew");
        // Stays 0 unless every cascade step succeeds, because the department row is deleted last.
        int deleted = 0;
        try {
            long departId = data.getId();
            // Dependent tables are cleared first and the department row last, so a failure in any
            // step rolls back the savepoint before the department row is touched.
            DepartmentCrewDao crewDao = (DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);
            crewDao.deleteAllCrewsByDepartId(departId);
            DepartmentCrewDealedDao crewDealedDao = (DepartmentCrewDealedDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW_DEALED);
            crewDealedDao.deleteAllCrewsByDepartId(departId);
            DeptPatientDao patientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            patientDao.deleteAllPatientByDepartId(departId);

            DeptMessageDao messageDao = (DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
            messageDao.deleteAllMessageByDepartId(departId);
            // Removes the user preference row whose id is 4 as part of the same savepoint.
            UserPreferenceDao userPreferenceDao = (UserPreferenceDao) DatabaseHelper.getXDao(DaoAlias.USER_PREFERENCE);
            userPreferenceDao.deleteById(4L);

            deleted = super.delete(data);

            //提交事务
            conn.commit(savepoint);
        } catch (Exception e) {
            Logger.e("XBaseDaoImpl", e);
            // Any exception, checked or not, is rolled back and rethrown wrapped in SQLException,
            // so callers see one exception type.
            conn.rollback(savepoint);
            throw new SQLException(e);
        } finally {
            connSource.releaseConnection(conn);
        }
        // Returns the number of department rows deleted.
        return deleted;
    }

    /**
     * With no filter or ordering this returns whichever row the database yields first, or null on
     * an empty table.
     */
    @Override
    public DepartmentInfo getDepartmentInfo() throws SQLException {
        QueryBuilder<DepartmentInfo, Long> queryBuilder = queryBuilder();

        DepartmentInfo info = queryBuilder.queryForFirst();
        return info;
    }

    /**
     * Delegates to the overridden delete, so it carries out the full cascade and savepoint
     * handling.
     */
    @Override
    public void deleteDepart(DepartmentInfo departmentInfo) throws SQLException {

        delete(departmentInfo);

    }


}
