/*
 * Frequently used field owned by a department, stored by ORMLite with a department id column. Its
 * option lists are not columns. Both getters build DepartmentUsualOption objects from the
 * inherited optionStrs, giving each one the string as its content and the inherited id as its
 * field id. The id must therefore be set before a list is built if the options are to point back
 * to this field.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BaseUsualField;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
<p>Description: 科室常用字段</p>
 */
@DatabaseTable
public class DepartmentUsualField extends BaseUsualField<DepartmentUsualOption> implements Serializable{
	

	public static final String FIELD_DEPARTMENT_ID = "departmentId";
	
	@DatabaseField(columnName = FIELD_DEPARTMENT_ID)
	private Long departmentId;
	
	/**
	 * Not annotated, so it is not persisted; it only holds the list built by
	 * getDepartmentUsualOptions.
	 */
	protected List<DepartmentUsualOption> departmentUsualOptions;
	
	
	public DepartmentUsualField() {
	}
	
	public DepartmentUsualField(BaseUsualField base) {
        super(base);
    }


	public Long getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(Long departmentId) {
		this.departmentId = departmentId;
	}

	/**
	 * Each call rebuilds the list from optionStrs, so calling it twice with two strings leaves two
	 * options.
	 */
	public List<DepartmentUsualOption> getDepartmentUsualOptions() {
		// When ValueUtils reports optionStrs as empty, the method returns unchanged the list from
		// an earlier call, or a new empty list.
		if (departmentUsualOptions == null) {
			departmentUsualOptions = new ArrayList<DepartmentUsualOption>();
		}
		if (!ValueUtils.isEmpty(optionStrs)) {
			departmentUsualOptions = new ArrayList<DepartmentUsualOption>();
			for (String option : optionStrs) {
				DepartmentUsualOption departmentUsualOption = new DepartmentUsualOption();
				departmentUsualOption.setContent(option);
				departmentUsualOption.setUsualFieldId(id);
				departmentUsualOptions.add(departmentUsualOption);
			}
		}
		
		return departmentUsualOptions;
	}

	
	/**
	 * Builds the same list as getDepartmentUsualOptions but stores it in the inherited
	 * usualOptions field, so the two getters return separate lists. For example, two option
	 * strings give each list two new options with those contents. Edits made to a returned list
	 * are lost on the next call whenever optionStrs is non-empty.
	 */
	@Override
	public List<DepartmentUsualOption> getUsualOptions() {
		if (usualOptions == null) {
			usualOptions = new ArrayList<DepartmentUsualOption>();
		}
		if (!ValueUtils.isEmpty(optionStrs)) {
			usualOptions = new ArrayList<DepartmentUsualOption>();
			for (String option : optionStrs) {
				DepartmentUsualOption departmentUsualOption = new DepartmentUsualOption();
				departmentUsualOption.setContent(option);
				departmentUsualOption.setUsualFieldId(id);
				usualOptions.add(departmentUsualOption);
			}
		}
		return usualOptions;
	}
	
}
