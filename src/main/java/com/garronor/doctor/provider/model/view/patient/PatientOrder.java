/*
 * Keeps the patients chosen in a picker in the order they were added, with an id roster that stops
 * one id being added twice. Group add and addAll take only enabled items, while group removal
 * drops every item. getCheckedIds reports ids in insertion order.
 */
package com.garronor.doctor.provider.model.view.patient;

import android.support.v4.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

public class PatientOrder {
	
	private LongSparseArray<Boolean> mCheckedRoster;
	
	private List<PatientItem> mCheckedItems;
	
	public PatientOrder() {
		mCheckedItems = new ArrayList<PatientItem>();
		mCheckedRoster = new LongSparseArray<Boolean>();
	}
	
	/**
	 * add an patient item to order list if it's not existed
	 */
	public void add(PatientItem item) {
		
		// The roster, not the list, decides duplicates, so two items with one id count once.
		if(mCheckedRoster.get(item.getId(), false)) {
			return;
		}else {
			mCheckedItems.add(item);
			mCheckedRoster.put(item.getId(), true);
		}
	}
	
	public void remove(PatientItem item) {
		if(mCheckedRoster.get(item.getId(), false)) {
			// The list removal matches by item equality, while the guard above matches by id.
			mCheckedItems.remove(item);
			// Marking the id false reads the same as absent to add, so the item can be added again
			// later.
			mCheckedRoster.put(item.getId(), false);
		}
	}
	
	public void add(PatientGroupItem item) {
		List<PatientItem> patients = item.getPatients();
		if (patients != null) {
			for(PatientItem i : patients) {
				if (i.isEnable())
				add(i);
			}
		}
	}
	
	/**
	 * merge patient groups to order list, repeated items are skipped.
	 */
	public void addAll(List<PatientGroupItem> items) {
		for (PatientGroupItem item : items) {
			for(PatientItem i : item.getPatients()) {
				if (i.isEnable()) {
					add(i);
				}
			}
		}
	}
	
	public void clear() {
		mCheckedItems.clear();
		mCheckedRoster.clear();
	}
	
	public List<PatientItem> getCheckedItems() {
		return mCheckedItems;
	}
	
	public void remove(PatientGroupItem item) {
		List<PatientItem> items = item.getPatients();
		if (items != null) {
			for (PatientItem i : items) {
				remove(i);
			}
		}
	}
	
	/**
	 * return list size
	 */
	public int size() {
		return mCheckedItems.size();
	}
	
	/**
	 * return checked ids in list
	 */
	public long[] getCheckedIds() {
		long[] ids = new long[size()];
		int i = 0;
		for (PatientItem item : mCheckedItems) {
			ids[i++] = item.getId();
		}
		return ids;
	}
	
}
