/*
 * Adds a request status to DeptPatient and stores it in a table of its own. It is built from a
 * plain department patient, from another request patient, or from a RequestPatientVM view model.
 * getRequestStatus never returns null and reports 0 when no status is set.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.patient.PatientRequestStatus;

import java.io.Serializable;

@DatabaseTable(tableName = DeptRequestPatient.TABLE_NAME)
public class DeptRequestPatient extends DeptPatient implements PatientRequestStatus, Serializable {

    public static final String FIELD_REQUEST_STATUS = "request_status";
    public static final String TABLE_NAME = "dept_request_patient";

    @DatabaseField(columnName = FIELD_REQUEST_STATUS)
    private Integer requestStatus;

    public DeptRequestPatient() {
        super();
    }


    /**
     * 构造函数
     */
    public DeptRequestPatient(DeptPatient deptPatient) {
        super(deptPatient);
        // A plain DeptPatient has no status, so a new request starts at 0.
        requestStatus = 0;
    }

    public DeptRequestPatient(DeptRequestPatient requestPatient) {
        super(requestPatient);
        requestStatus = requestPatient.getRequestStatus();
    }

    public DeptRequestPatient(RequestPatientVM requestPatientVM) {
        // The view model is passed as the BasePatient source. Its own getDepartIdValue supplies
        // the department, and patientId is read from its getId.
        super(requestPatientVM, requestPatientVM.getDepartIdValue());
        requestStatus = requestPatientVM.getRequestStatus();
    }

    @Override
    public Integer getRequestStatus() {
        // A null status, for example from a row with an empty column, comes back as 0.
        return requestStatus == null ? 0 : requestStatus;
    }

    public void setRequestStatus(Integer requestStatus) {
        this.requestStatus = requestStatus;
    }

}
