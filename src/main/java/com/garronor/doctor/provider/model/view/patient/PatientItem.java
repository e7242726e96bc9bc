/*
 * Wraps a patient as a selectable picker entry with a department id (-1 when none), an enabled
 * flag and a checked flag. check and toggle change the checked flag only while the item is
 * enabled.
 */
package com.garronor.doctor.provider.model.view.patient;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;

public class PatientItem extends BasePatient {
	
	private long mPatientId;
	private long mDeptId = -1;
	private boolean mIsEnable = true;
	private boolean mIsChecked;
	
	public PatientItem(BasePatient patient, long groupId) {
		super(patient);
		mDeptId = groupId;
		mIsChecked = false;
		// getId returns this copy rather than the parent's value.
		mPatientId = patient.getId();
	}
	
	public PatientItem(BasePatient patient) {
		this(patient, -1);
	}

	@Override
	public Long getId() {
		return mPatientId;
	}
	
	/**
	 *get dept id, if not belongs to dept, return -1
	 */
	public long getDepartmentId() {
		return mDeptId;
	}
	
	public boolean isEnable() {
		return mIsEnable;
	}
	
	public boolean setEnable(boolean enable) {
		return (mIsEnable = enable);
	}
	
	public boolean isChecked() {
		return mIsChecked;
	}
	
	public boolean check(boolean isChecked) {
		// A disabled item ignores the argument and returns its current state.
		if(!mIsEnable) {
			isChecked = mIsChecked;
		}
		return (mIsChecked = isChecked);
	}
	
	/**
	 * For an enabled item, true != false gives true and true != true gives false, so the flag
	 * flips.
	 */
	public boolean toggle() {
		// a disabled item keeps its checked state
		return (mIsChecked = (mIsEnable != mIsChecked));
	}
	
	/**
	 * create a patient item
	 */
	public static PatientItem create(BasePatient patient, long deptId) {
		return new PatientItem(patient, deptId);
	}
	
	public static PatientItem create(BasePatient patient) {
		return new PatientItem(patient);
	}
	
	
}
