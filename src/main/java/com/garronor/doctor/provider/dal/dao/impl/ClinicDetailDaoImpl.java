/*
 * Looks up ClinicDetail rows through ORMLite on top of the generic XBaseDaoImpl base, optionally
 * filtered by the typ column.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import android.text.TextUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.ClinicDetailDao;
import com.garronor.doctor.provider.dal.pojo.ClinicDetail;

import java.sql.SQLException;

public class ClinicDetailDaoImpl extends XBaseDaoImpl<ClinicDetail, Long> implements ClinicDetailDao {

    public ClinicDetailDaoImpl(ConnectionSource connectionSource) throws SQLException
    {
        super(connectionSource, ClinicDetail.class);
    }

    @Override
    public ClinicDetail queryClinicByType(String type) throws SQLException {
        QueryBuilder<ClinicDetail, Long> qb = queryBuilder();

        // A null or empty type adds no WHERE clause, so the first row of the whole table comes
        // back; queryForFirst gives null when nothing matches.
        if(!TextUtils.isEmpty(type)) {
            Where<ClinicDetail, Long> where = qb.where();
            where.eq("typ", type);
            qb.setWhere(where);
        }

        return qb.queryForFirst();
    }
}
