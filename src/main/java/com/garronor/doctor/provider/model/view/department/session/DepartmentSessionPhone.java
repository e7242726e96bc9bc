/*
 * Department session row for a phone consultation, holding the patient and the last message with a
 * VIP flag that starts false. Its sequence value is the later of the patient's update time and the
 * message's creation time.
 */
package com.garronor.doctor.provider.model.view.department.session;

import com.garronor.doctor.provider.dal.pojo.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;

public class DepartmentSessionPhone implements DepartmentSession {

    private DeptPatient patient;
    private DeptMessage lastMessage;
    private boolean isVip = false;

    public DepartmentSessionPhone() {
    }

    public DeptMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(DeptMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public int getViewType() {
        return DepartmentSessionConstants.ViewType.PHONE.getViewType();
    }

    @Override
    public long getSeq() {
        // The fields are passed explicitly; pickMax shadows them with parameters of the same
        // names.
        return pickMax(patient, lastMessage);
    }

    @Override
    public boolean isVip() {
        return isVip;
    }

    @Override
    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public DeptPatient getPatient() {
        return patient;
    }

    public void setPatient(DeptPatient patient) {
        this.patient = patient;
    }

    private Long pickMax(DeptPatient patient, DeptMessage lastMessage) {
        // A null patient or message contributes 0; a patient updated at 300 and a message created
        // at 450 give 450.
        Long p = patient == null ? 0L : patient.getUpdated(0L);
        Long m = lastMessage == null ? 0L : lastMessage.getCreated(0L);
        return Math.max(p, m);
    }
}
