/*
 * Stores a flag value and remark per patient, department and type in an ORMLite table. The three
 * uniqueCombo columns form one unique constraint together: setting patientId, deptId and type
 * identifies a row, while flag and remark carry its data. The generated id is never set here.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 患者标记(按患者、科室、类型唯一)
 */
@DatabaseTable(tableName = PatientFlag.TABLE_NAME)
public class PatientFlag {

    public static final String TABLE_NAME = "patient_flag";

    public static final String FIELD_PATIENT_ID = "p_patient_id";
    public static final String FIELD_DEPT_ID = "p_dept_id";
    public static final String FIELD_TYPE = "p_type";

    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * With deptId and type this forms one key: inserting patient 5, dept 2, type 1 twice fails,
     * while patient 5, dept 3, type 1 is a separate row.
     */
    @DatabaseField(columnName = FIELD_PATIENT_ID, uniqueCombo = true)
    private long patientId;

    @DatabaseField(columnName = FIELD_DEPT_ID, uniqueCombo = true)
    private long deptId;

    @DatabaseField(columnName = FIELD_TYPE, uniqueCombo = true)
    private int type;

    /**
     * A primitive, so a flag never given through setFlag is stored as 0.
     */
    @DatabaseField(columnName = "p_flag")
    private long flag;

    @DatabaseField(columnName = "p_remark")
    private String remark;

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFlag() {
        return flag;
    }

    public void setFlag(long flag) {
        this.flag = flag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
