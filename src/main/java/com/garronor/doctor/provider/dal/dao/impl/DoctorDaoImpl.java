/*
 * Stores and reads the signed-in doctor, keyed by the login id held in AppPreferences. isLogin and
 * getLoginDoctor share the same lookup, and saveLoginDoctor writes the row that lookup later
 * finds.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DoctorDao;
import com.garronor.doctor.provider.dal.pojo.Doctor;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;

import java.sql.SQLException;

public class DoctorDaoImpl extends XBaseDaoImpl<Doctor, Long> implements DoctorDao {

    public DoctorDaoImpl(ConnectionSource connectionSource) throws SQLException
    {
        super(connectionSource, Doctor.class);
    }

    @Override
    public boolean isLogin()
            throws SQLException
    {
        boolean result = false;
        Doctor doctor = getLoginDoctor();
        if (doctor != null) {
            result = true;
        }
        return result;
    }

    @Override
    public Doctor getLoginDoctor() throws SQLException {
        // If no doctor row has the stored login id, queryForId yields null and isLogin then
        // reports false.
        Doctor doctor = queryForId(AppPreferences.getInstance().getLoginId());
        if (doctor != null) {
            doctor.syncBadgeList();
        }
        return doctor;
    }

    @Override
    public void saveLoginDoctor(Doctor doctor) throws SQLException {
        if (doctor != null) {
            // sysncBadgeStr runs before each write and syncBadgeList after each read, so both
            // calls bracket the stored row.
            doctor.sysncBadgeStr();
            createOrUpdate(doctor);
        }
    }

    @Override
    public int clear()
            throws SQLException
    {
        // An unfiltered delete removes every doctor row and returns the count removed.
        return deleteBuilder().delete();
    }

}
