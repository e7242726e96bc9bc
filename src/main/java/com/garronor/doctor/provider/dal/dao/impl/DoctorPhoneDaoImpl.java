/*
 * Keeps a doctor's phone numbers, keyed by the phone_number column, with a selected flag.
 * setSelected clears that flag on every row before updating the given phone as selected, and
 * getSelected reads back the first flagged row. deletePhone and clearAll remove rows by number or
 * all at once.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DoctorPhoneDao;
import com.garronor.doctor.provider.dal.pojo.DoctorPhone;

import java.sql.SQLException;

public class DoctorPhoneDaoImpl extends XBaseDaoImpl<DoctorPhone, Long> implements DoctorPhoneDao {

    public DoctorPhoneDaoImpl(ConnectionSource connection) throws SQLException {
        super(connection, DoctorPhone.class);
    }

    @Override
    public int deletePhone(String phone) throws SQLException {
        DeleteBuilder<DoctorPhone, Long> deleteBuilder = deleteBuilder();
        // Removes every row with this number and returns how many were deleted.
        deleteBuilder.where().eq("phone_number", phone);
        return deleteBuilder.delete();
    }

    @Override
    public DoctorPhone setSelected(DoctorPhone doctorPhone) throws SQLException {
        UpdateBuilder<DoctorPhone, Long> updateBuilder = updateBuilder();
        // No where clause, so every row loses its selection before the given phone is flagged.
        updateBuilder.updateColumnValue("selected", false);
        updateBuilder.update();
        doctorPhone.setSelected(true);
        // update writes by the object's id, so the phone must already be stored for the flag to be
        // saved.
        update(doctorPhone);
        return doctorPhone;
    }

    @Override
    public DoctorPhone getSelected() throws SQLException {

        QueryBuilder<DoctorPhone, Long> queryBuilder = queryBuilder();
        Where<DoctorPhone, Long> where = queryBuilder.where();
        where.eq("selected", true);
        // Null when no phone is selected.
        return where.queryForFirst();
    }

    @Override
    public int clearAll() throws SQLException {
        DeleteBuilder<DoctorPhone, Long> deleteBuilder = deleteBuilder();
        // No where clause, so every phone row is deleted and the count is returned.
        return deleteBuilder.delete();
    }

    @Override
    public boolean isSelected(DoctorPhone doctorPhone) throws SQLException {
        // True when at least one row has this phone number; the selected column is not consulted.
        Where<DoctorPhone, Long> where = queryBuilder().where();
        where.eq("phone_number", doctorPhone.getPhone());
        return (where.countOf() > 0);
    }
}
