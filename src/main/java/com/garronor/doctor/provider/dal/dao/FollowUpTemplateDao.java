/*
 * DAO contract for Template rows keyed by Long: save an array of follow-up templates under a
 * doctor id, list them, or fetch one by id.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Template;
import java.sql.SQLException;
import java.util.List;

public interface FollowUpTemplateDao extends XDao<Template, Long> {

    int saveFollowUpTemplates(long doctorId, Template[] followUpTemplates) throws SQLException;

    List<Template> findFollowUpTemplates() throws SQLException;

    Template findFollowUpTemplateById(long id) throws SQLException;
}
