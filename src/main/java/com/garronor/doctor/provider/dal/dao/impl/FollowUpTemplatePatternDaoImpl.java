/*
 * Gives FollowUpTemplatePattern rows ORMLite data access, and its clear removes every row.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.FollowUpTemplatePatternDao;
import com.garronor.doctor.provider.dal.pojo.FollowUpTemplatePattern;

import java.sql.SQLException;

public class FollowUpTemplatePatternDaoImpl extends XBaseDaoImpl<FollowUpTemplatePattern, Long>
        implements FollowUpTemplatePatternDao {
    public FollowUpTemplatePatternDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, FollowUpTemplatePattern.class);
    }

    @Override
    public int clear() throws SQLException {
        return deleteBuilder().delete();
    }
}
