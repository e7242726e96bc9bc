/*
 * View model that combines a Patient with the server's request status and a local display status.
 * The constructors that take a RequestPatient or a DeptRequestPatient turn the server status into
 * the local one through getLocalStatus(int). The show* methods turn the local status into
 * View.VISIBLE or View.GONE for buttons and progress. getHandledText gives the label for the two
 * handled states.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.view.View;

import com.garronor.doctor.provider.dal.pojo.patient.LocalRequestStatus;

import java.io.Serializable;

/**
 * 1. 作为从网络或数据库中取出患者的视图VM
 * 2. 作为界面中展示请求状态的显示和状态改变
 * 3. 角色转换为具体中PAtient或只是作为集合的载体
 */
public class RequestPatientVM extends Patient implements LocalRequestStatus, Serializable {

    /**
     * 网络返回请求加入黑名单的状态
     * {@link PatientRequestStatus}
     */
    private int requestStatus;

    /**
     * 本地显示用到的状态，3 为已接受，4 为已忽略
     * {@link LocalRequestStatus}
     */
    private int localStatus;

    /**
     * 别名patientID
     */
    private Long patientId;

    /**
     * 所属部门
     */
    private Long departId;

    public RequestPatientVM(){

    }

    public RequestPatientVM(Patient patient){
        super(patient);
        // A copy from a plain Patient starts at local status 0, with requestStatus 0 and no
        // patientId or departId.
        this.localStatus = 0;
    }

    public RequestPatientVM(RequestPatient patient) {
        super(patient);
        this.localStatus = getLocalStatus(patient.getRequestStatus());
        this.requestStatus = patient.getRequestStatus();
        // patientId copies the source's getId(), so it stays filled after the object is changed
        // into another type.
        this.patientId = patient.getId();
    }

    public RequestPatientVM(DeptRequestPatient patient){
        super(patient);
        this.localStatus = getLocalStatus(patient.getRequestStatus());
        this.requestStatus = patient.getRequestStatus();
        this.patientId = patient.getId();
        this.departId = patient.getDepartId();
    }

    public boolean isIgnored(){
        return this.localStatus == 4;
    }

    public int showButtons(){
        // Buttons show for local status 0, 1 and 2 and are hidden for 3 and 4, the handled states.
        return (this.localStatus==0 || this.localStatus==2 || this.localStatus == 1) ? View.VISIBLE : View.GONE;
    }

    public int showAccept(){
        // For example, local status 1 hides accept but still shows ignore and the progress view.
        return (this.localStatus==0 || this.localStatus==2) ? View.VISIBLE : View.GONE;
    }

    public int showIgnore(){
        return (this.localStatus==0 || this.localStatus==1) ? View.VISIBLE : View.GONE;
    }

    public int showProgress(){
        // Progress shows only for local status 1 and 2.
        return (this.localStatus==1 || this.localStatus==2) ? View.VISIBLE : View.GONE;
    }

    public String getHandledText(){
        // Only states 3 and 4 have a label; every other state returns an empty string.
        if(this.localStatus==3){
            return "已接受";
        }
        else if(this.localStatus==4){
            return "已忽略";
        }
        return "";
    }

    public boolean ignoreValid(){
        // Ignore is blocked only in state 1, and accept only in state 2.
        return this.localStatus != 1;
    }

    public boolean acceptValid(){
        return this.localStatus != 2;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public Long getDepartId() {
        return departId;
    }

    public long getDepartIdValue() {
        // When no department is set, the value is -1 instead of null.
        return departId == null ? -1 : departId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }

    public int getLocalStatus(int requestStatus){
        // Server status 0 maps to 0, 1 maps to 3 (accepted) and 2 maps to 4 (ignored). Any other
        // code falls back to 0, which shows the buttons again.
        switch (requestStatus){
            case 0:
                return 0;
            case 1:
                return 3;
            case 2:
                return 4;
            default:
                return 0;
        }
    }
}
