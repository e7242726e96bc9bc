/*
 * Reads and stores navigation entries, sorted by priority from highest down, with a type column
 * splitting them into groups.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.NavigationDao;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.landelin.hippo.utils.ValueUtils;

import java.sql.SQLException;
import java.util.List;

public class NavigationDaoImpl extends XBaseDaoImpl<Navigation, Long> implements NavigationDao{

    public NavigationDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Navigation.class);
    }


    @Override
    public List<Navigation> queryAllNavigations() throws SQLException {
        return queryBuilder().orderBy("priority", false)
                .limit(8l)
                .query();
    }


    @Override
    public Navigation queryNavigationByProtocol(String protocolUrl) throws SQLException {
        QueryBuilder<Navigation, Long> qb = queryBuilder();
        Where<Navigation, Long> where = qb.where();
        where.eq("url", protocolUrl);
        return where.queryForFirst();
    }


    @Override
    public List<Navigation> queryNavigationsByType(int navigationType, long limitNum) throws SQLException {
        QueryBuilder<Navigation, Long> qb = queryBuilder();
        qb.where().eq("type", navigationType);
        return qb.orderBy("priority", false)
                .limit(limitNum)
                .query();
    }


    @Override
    public void saveNavigations(List<Navigation> navigationList, int type) throws SQLException {
        if (!ValueUtils.isEmpty(navigationList)) {
            for (Navigation navigation : navigationList) {
                navigation.setType(type);
                create(navigation);
            }
        }
    }


}
