/*
 * Keeps one row per patient-and-department link in an ORMLite table, with the patient data
 * inherited from BasePatient. The pair patientId and departId marks each row. getId is overridden
 * to return patientId, so code that reads the base id gets the patient id. Both copy-style
 * constructors hand the source to the BasePatient constructor first and then fill the two link
 * fields.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;

import java.io.Serializable;

/**
 * 科室员工之病人POJO
 */
@DatabaseTable(tableName = DeptPatient.TABLE_NAME)
public class DeptPatient extends BasePatient implements Serializable{

    public static final String TABLE_NAME = "DepartmentPatient";

    public static final String FIELD_DEPARTMENT_ID = "departmentId";

    /**
     * ORMLite puts this column, departId and any other uniqueCombo fields of the class into one
     * composite unique index, so a second insert of the same combination fails.
     */
    @DatabaseField(uniqueCombo = true, columnName = "patientId")
    private Long patientId;
    @DatabaseField(uniqueCombo = true, columnName = FIELD_DEPARTMENT_ID)
    private Long departId;


    public DeptPatient(){

    }

    /**
     * 拷贝构造函数
     * @param departmentPatient
     */
    public DeptPatient(DeptPatient departmentPatient){
        // Fields set by BasePatient come from the superclass copy. Only the two link fields are
        // copied here, and doctorId is left null.
        super(departmentPatient);
        this.patientId = departmentPatient.patientId;
        this.departId = departmentPatient.departId;
    }

    public DeptPatient(BasePatient patient, long departId){
        super(patient);
        // The patient id is read through getId, so a DeptPatient passed in as the source gives its
        // patientId, not the base id.
        this.patientId = patient.getId();
        this.departId = departId;
    }


    public Long getPatientId() {
        return patientId;
    }

    @Override
    public Long getId(){
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public Long getDepartId() {
        return departId;
    }

    /**
     * 科室账号的id, 由服务器下发, 不存库; 解析后用作departId
     */
    private Long doctorId;

    /**
     * doctorId has no DatabaseField annotation, so it is not a table column and no constructor
     * here sets it.
     */
    public Long getDoctorId() {
        return doctorId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }

    @Override
    public String toString() {
        return "DeptPatient{" +
                "patientId=" + patientId +
                ", departId=" + departId +
                "[" + super.toString() + "]"+
                '}';
    }
}
