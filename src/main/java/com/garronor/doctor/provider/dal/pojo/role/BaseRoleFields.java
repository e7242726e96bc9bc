/*
 * Column-name constants shared by role tables: name, gender, birth, thumbnail and update time,
 * added to those inherited from BaseFields.
 */
package com.garronor.doctor.provider.dal.pojo.role;

import com.garronor.doctor.provider.dal.pojo.base.BaseFields;

public interface BaseRoleFields extends BaseFields {
	
	public static final String FIELD_NAME = "name";
	
	public static final String FIELD_GENDER = "gender";
	
	public static final String FIELD_BIRTH = "birth";
	
	public static final String FIELD_THUMBNAIL = "thumbnail";

	public static final String FIELD_UPDATED = "updated";

}
