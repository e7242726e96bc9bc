/*
 * Models a selectable group of patient items with a roster of added ids and group-level checked
 * and enabled flags derived from the items. Item checks go through the group so its flag can be
 * recomputed. sync rereads every item, and sync(id) does so only for ids added to this group.
 * Sorting reorders items in place and leaves the roster as it is.
 */
package com.garronor.doctor.provider.model.view.patient;

import android.support.v4.util.LongSparseArray;

import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PatientGroupItem {
	
	private String mName;
	//是否有选中
	private boolean mIsChecked = false;
	//是否有效
	private boolean mEnable = true;
	
	/**
	 * Set by the first addPatient, so the first item starts the checked flag at true and each item
	 * then ANDs into it.
	 */
	private boolean mIsInit = false;
	
	private LongSparseArray<Boolean> mRoster;
	
	private List<PatientItem> mPatientItems;
	
	public PatientGroupItem(String name) {
		mName = name;
		mRoster = new LongSparseArray<Boolean>();
		mPatientItems = new ArrayList<PatientItem>();
	}

	public void addPatient(PatientItem item) {
		
		if(!mIsInit) {
			mIsChecked = true;
			mIsInit = true;
		}
		
		mPatientItems.add(item);
		// Adding checked, checked, then unchecked items leaves the flag true, true, then false. An
		// empty group stays unchecked.
		mIsChecked &= item.isChecked();
		
		mRoster.put(item.getId(), true);
	}
	
	public void setName(String name) {
		mName = name;
	}
	
	public String getName() {
		return mName;
	}
	
	public boolean isChecked() {
		return mIsChecked;
	}
	
	/**
	 * Items that are disabled keep their own state, but the group flag takes the argument without
	 * rereading the items.
	 */
	public boolean check(boolean isChecked) {
		for (PatientItem item : mPatientItems) {
			item.check(isChecked);
		}
		mIsChecked = isChecked;
		return mIsChecked;
	}
	
	public boolean toggle() {
		for (PatientItem item : mPatientItems) {
			item.check(!mIsChecked);
		}
		mIsChecked = !mIsChecked;
		return mIsChecked;
	}
	
	public boolean toggle(int index) {
		// If the item ends unchecked, the group is unchecked at once and sync is skipped. Only
		// when it ends checked are the other items scanned.
		mIsChecked = mPatientItems.get(index).toggle() && sync();
		return mIsChecked;
	}
	
	public boolean check(int index, boolean checked) {
		mIsChecked = mPatientItems.get(index).check(checked) && sync();
		return mIsChecked;
	}
	
	public int size() {
		return mPatientItems.size();
	}
	
	public boolean isEnable() {
		return mEnable;
	}
	
	public PatientItem getPatient(int i) {
		return mPatientItems.get(i);
	}
	
	public List<PatientItem> getPatients() {
		return mPatientItems;
	}
	
	/**
	 * is synchronous, return is checked
	 */
	public boolean sync(long id) {
		// Roster entries are never removed, so any id once added triggers a rescan.
		if(mRoster.get(id, false)) {
			return sync();
		}
		return mIsChecked;
	}
	
	/**
	 * is synchronous, return is checked
	 */
	public boolean sync() {
		if (ValueUtils.isEmpty(mPatientItems)) {
			return mIsChecked;
		}
		
		for(PatientItem i : mPatientItems) {
			if(!i.isChecked()) {
				mIsChecked = false;
				return mIsChecked;
			}
		}
		mIsChecked = true;
		
		return mIsChecked;
	}
	
	/**
	 * sync enable, return is enable
	 */
	public boolean syncEnable() {
		//if child is empty, then leave enable unchanged
		if (ValueUtils.isEmpty(mPatientItems)) {
			return mEnable;
		}
		
		//if any of child is enable, then this is enable too
		for(PatientItem i : mPatientItems) {
			if (i.isEnable()) {
				return (mEnable = true);
			}
		}
		
		return (mEnable = false);
	}
	
	
	/***
	 * sort the group item, newest created first
	 */
	public void sort() {
		
		Collections.sort(mPatientItems, new Comparator<PatientItem>() {

			@Override
			public int compare(PatientItem item1, PatientItem item2) {
				// Larger creation times go first. item1 at 100 and item2 at 200 give 100, returned
				// as 1, so item2 sorts ahead.
				long result = item2.getCreated() - item1.getCreated();
				if (result < 0) {
					return -1;
				}else if (result > 0) {
					return 1;
				}
				return 0;
			}
		});
	}
	
	/**
	 * custom sort group item
	 */
	public void sort(Comparator<PatientItem> comparator) {
		Collections.sort(mPatientItems, comparator);
	}
	
	/**
	 * is empty
	 */
	public boolean isEmpty() {
		return size() == 0;
	}
}
