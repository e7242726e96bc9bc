package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.TemplateDao;
import com.garronor.doctor.provider.dal.pojo.Template;

import java.sql.SQLException;

public class TemplateDaoImpl extends XBaseDaoImpl<Template, Long> implements TemplateDao{
    
    public TemplateDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Template.class);
    }
    
}
