/*
 * Adds to the XDao base for PatientEducationResource rows an ordered full listing and a lookup by
 * primitive long id.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;

import java.sql.SQLException;
import java.util.List;

public interface PatientEducationResourceDao extends XDao<PatientEducationResource,Long> {

	public List<PatientEducationResource> queryForAllByOrder() throws SQLException;
	
	public PatientEducationResource queryById(long id) throws SQLException;
}
