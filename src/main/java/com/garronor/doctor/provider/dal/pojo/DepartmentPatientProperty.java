/*
 * Department-scoped form of the base patient property, stored in its own table and tied to a
 * department by departmentId. It adds only that id to what BasePatientProperty holds. The copy
 * constructor fills the inherited part from an existing property and leaves departmentId null
 * until it is set.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BasePatientProperty;

import java.io.Serializable;

/**
 * Description: 科室患者用户属性
 */
@DatabaseTable(tableName = DepartmentPatientProperty.TABLE_NAME)
public class DepartmentPatientProperty extends BasePatientProperty implements Serializable {

    public static final String TABLE_NAME = "dept_patient_property";

    public static final String FIELD_DEPARTMENT_ID = "departmentId";

    /**
     * Gson reads and writes this field under the JSON key doctorId, while the database column is
     * named departmentId.
     */
    @SerializedName("doctorId")
    @DatabaseField(columnName = FIELD_DEPARTMENT_ID)
    private Long departmentId;

    public DepartmentPatientProperty() {
    }

    public DepartmentPatientProperty(BasePatientProperty property) {
        super(property);
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * Appends this class's part after the base class's text, so both halves appear in one string.
     */
    @Override
    public String toString() {
        return super.toString() + "]]]DepartmentPatientProperty{" +
                "departmentId=" + departmentId +
                '}';
    }
}
