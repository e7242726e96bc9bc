/*
 * Ties a list of patient items to one PatientOrder of chosen items and gives that same order to
 * its PatientSet, at construction and whenever update installs a new set. update with ids checks
 * the listed items and either records them in the order or disables them.
 */
package com.garronor.doctor.provider.model.view.patient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PatientRoster {
	
	private PatientSet mPatientSet;
	
	private List<PatientItem> mPatientItems;
	
	//store order where checked patients
	private PatientOrder mPatientOrder;
	
	
	public PatientRoster() {
		mPatientItems = new ArrayList<PatientItem>();
		mPatientOrder = new PatientOrder();
		
		//should init PatientSet with member PatientOrder
		mPatientSet = new PatientSet(mPatientOrder);
	}
	
	public PatientSet update(PatientSet set) {
		set.setPatientOrder(mPatientOrder);
		mPatientSet = set;
		return mPatientSet;
	}
	
	public PatientSet getPatientSet() {
		return mPatientSet;
	}
	
	public void checkAll(boolean checked) {
		if (checked && mPatientItems != null) {
			for (PatientItem i : mPatientItems) {
				i.check(true);
			}
		}
	}
	
	public List<PatientItem> getCheckedItems(){
		return mPatientOrder.getCheckedItems();
	}
	
	/**
	 * Null items keep the current list. The ids array is sorted in place, changing the caller's
	 * order. The index never moves back, so every listed id is matched only when items ascend by
	 * id: items 1, 2, 3, 5 with ids {5, 2} check 2 and 5.
	 */
	public List<PatientItem> update(List<PatientItem> items, long[] ids, boolean applyUnable) {
		
		if(items == null) {
			return mPatientItems;
		}
		
		mPatientItems = items;
		
		if(ids != null) {
			Arrays.sort(ids);
			// walk items and sorted ids together, checking items whose id is listed
			int i = 0;
			for (PatientItem item : mPatientItems) {
				long id = item.getId();
				if (i >= ids.length) {
					break;
				}
				while(i < ids.length && ids[i] < id) {
					i++;
				}
				if (i < ids.length && id == ids[i]) {
					item.check(true);
					// With applyUnable false, a listed item is checked but disabled and kept out
					// of the order.
					item.setEnable(applyUnable);
					if (applyUnable) {
						mPatientOrder.add(item);
					}
				}
			}
		}
		
		return mPatientItems;
	}
	
	public List<PatientItem> getPatientItems() {
		return mPatientItems;
	}
	
	public long[] getCheckedIds() {
		return mPatientOrder.getCheckedIds();
	}
	
	public int getCheckedCount() {
		return mPatientOrder.size();
	}
	
	public int size() {
		return mPatientItems.size();
	}
}
