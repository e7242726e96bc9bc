/*
 * Extends Patient with a nullable request status and is stored in the request_patient table. It
 * can be copied from a Patient, another RequestPatient or a RequestPatientVM. A missing status is
 * treated as 0, which is also the value a copy from a plain Patient starts with.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.patient.PatientRequestStatus;

import java.io.Serializable;

/**
 * 申请加入黑名单
 *
 */
@DatabaseTable(tableName = RequestPatient.TABLE_NAME)
public class RequestPatient extends Patient implements PatientRequestStatus, Serializable {

    public static final String TABLE_NAME = "request_patient";


    public static final String FIELD_REQUEST_STATUS = "request_status";

    /**
     * Boxed so that the column can be empty; getRequestStatus turns null into 0.
     */
    @DatabaseField(columnName = FIELD_REQUEST_STATUS)
    private Integer requestStatus;

    public RequestPatient() {
    }

    public RequestPatient(Patient patient) {
        super(patient);
        // A copy made from a plain Patient starts at status 0.
        this.requestStatus = 0;
    }

    public RequestPatient(RequestPatient patient) {
        super(patient);
        this.requestStatus = patient.getRequestStatus();
    }

    public RequestPatient(RequestPatientVM vm) {
        super(vm);
        // The view model keeps the status as an int, and it is boxed here when copied.
        this.requestStatus = vm.getRequestStatus();
    }

    public Integer getRequestStatus() {
        // A null column reads as 0, so callers never unbox a null value.
        return requestStatus == null ? 0 : requestStatus;
    }

    public void setRequestStatus(Integer requestStatus) {
        this.requestStatus = requestStatus;
    }
}
