/*
 * Department-level option row that adds nothing to BaseUsualOption except its own table and a
 * departmentId column-name constant; the copy constructor hands all the work to the base class.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BaseUsualOption;

import java.io.Serializable;

@DatabaseTable
public class DepartmentUsualOption extends BaseUsualOption implements Serializable {
	
	public static final String FIELD_DEPARTMENT_ID = "departmentId";

	public DepartmentUsualOption() {
	}
	
	public DepartmentUsualOption(BaseUsualOption base) {
        super(base);
    }

}
