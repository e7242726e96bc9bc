/*
 * Looks up doctor contacts by loginId and saves lists of them. syncBadgeStr is called on each
 * contact before it is written, so the stored row reflects that call. The list save goes through
 * the single-object createOrUpdate inherited from the base DAO.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;

import java.sql.SQLException;
import java.util.List;

public class DoctorContactDaoImpl extends XBaseDaoImpl<DoctorContact, Long> implements
        DoctorContactDao {

    private static final String TAG = DoctorContactDaoImpl.class.getSimpleName();

    public DoctorContactDaoImpl(ConnectionSource connection) throws SQLException {
        super(connection, DoctorContact.class);
    }

    @Override
    public DoctorContact getDoctorContactById(long doctorId) throws SQLException {
        QueryBuilder<DoctorContact, Long> queryBuilder = queryBuilder();
        Where<DoctorContact, Long> where = queryBuilder.where();
        where.eq("loginId", doctorId);
        // Null when no contact has this loginId.
        return where.queryForFirst();
    }

    @Override
    public void createOrUpdate(List<DoctorContact> doctorContactList) throws SQLException {
        // A null list is ignored, and an empty list writes nothing.
        if (doctorContactList == null) {
            return;
        }
        for (DoctorContact doctorContact : doctorContactList) {
            doctorContact.syncBadgeStr();
            // The argument is a single DoctorContact, so this resolves to the inherited one-row
            // overload, not back to this list method.
            createOrUpdate(doctorContact);
        }
    }
}
