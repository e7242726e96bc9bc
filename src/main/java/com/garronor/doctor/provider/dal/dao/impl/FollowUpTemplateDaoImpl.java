/*
 * Stores follow-up Template rows through XBaseDaoImpl. It offers a batch save that stamps the
 * doctor id on each template, a full wipe, a list read and a lookup by id.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.FollowUpTemplateDao;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.landelin.hippo.utils.ValueUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class FollowUpTemplateDaoImpl extends XBaseDaoImpl<Template, Long> implements FollowUpTemplateDao {

    public FollowUpTemplateDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Template.class);
    }

    @Override
    public int saveFollowUpTemplates(long doctorId, Template[] followUpTemplates) throws SQLException {
        int count = 0;
        // Nothing is written for an empty array, and 0 is returned.
        if (ValueUtils.isEmpty(followUpTemplates)) {
            return count;
        }

        for (Template followUpTemplate : followUpTemplates) {
            followUpTemplate.setDoctorId(doctorId);
            createOrUpdate(followUpTemplate);
            // Counts every template passed in, whether createOrUpdate inserted it or updated it.
            ++ count;
        }

        return count;
    }

    @Override
    public int clearAll() throws SQLException {
        return deleteBuilder().delete();
    }

    @Override
    public List<Template> findFollowUpTemplates() throws SQLException {
        List<Template> list = queryBuilder().query();
        // Reverses whatever order the query returned; no orderBy is applied before it.
        Collections.reverse(list);
        return list;
    }

    @Override
    public Template findFollowUpTemplateById(long id) throws SQLException {
        Where<Template, Long> where = queryBuilder().where();
        where.eq("id", id);
        return where.queryForFirst();
    }
}
