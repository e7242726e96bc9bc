/*
 * Gives Template rows the generic XDao operations with Long ids, adding nothing.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Template;

public interface TemplateDao extends XDao<Template, Long> {
}
