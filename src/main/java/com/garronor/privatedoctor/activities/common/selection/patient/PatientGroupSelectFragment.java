/*
 * Shows groups of patients as one flat checkable list, with each group row followed by its
 * patients' rows. The selection is a set of patient ids kept apart from the rows. setGroups
 * rebuilds the rows, the set of all ids and the starting selection from each group's checked ids.
 * The toggles and setAllChecked change only the selection, then refresh the list and tell the
 * listener whether the footer should show. A group row reads as checked when all of its patients
 * are selected, so a patient listed in two groups is checked in both.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.SelectionFooterView;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 按组选择患者: each group's row checks or unchecks its patients, each patient's row that patient.
 * The holder hears of every change through {@link GenderSelectListener#setFooterVisible}.
 */
public class PatientGroupSelectFragment extends BaseFragment {

    /**
     * Rows in display order: each PatientGroupItem is followed by its BasePatient rows. A list
     * position indexes straight into this list.
     */
    private final List<Object> mRows = new ArrayList<>();
    /**
     * Every patient id across all groups, each kept once. Select-all and the ALL state are
     * measured against it.
     */
    private final Set<Long> mAllIds = new LinkedHashSet<>();
    /**
     * Selected ids in the order they were added, which after toggling need not match row order.
     */
    private final Set<Long> mSelected = new LinkedHashSet<>();
    private GenderSelectListener mSelectionListener;
    /**
     * This stays null until onCreateView, which is why each refresh checks it first.
     */
    private BaseAdapter mAdapter;

    /**
     * Replaces everything: the old selection is dropped and rebuilt from the groups' checked ids.
     */
    public void setGroups(List<PatientGroupItem> groups) {
        mRows.clear();
        mAllIds.clear();
        mSelected.clear();
        for (PatientGroupItem group : groups) {
            mRows.add(group);
            for (BasePatient patient : group.getPatients()) {
                mRows.add(patient);
                mAllIds.add(patient.getId());
            }
            // Checked ids are taken as given and are not matched against mAllIds.
            mSelected.addAll(group.getCheckedIds());
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectionListener(GenderSelectListener listener) {
        mSelectionListener = listener;
    }

    /** The chosen patients' ids, in list order. */
    public List<Long> getSelected() {
        // This returns a copy, so changing the returned list leaves the selection alone.
        return new ArrayList<>(mSelected);
    }

    /** One of {@link SelectionFooterView#STATE_NONE}, STATE_PART, STATE_ALL. */
    public int getSelectionState() {
        if (mSelected.isEmpty()) {
            return SelectionFooterView.STATE_NONE;
        }
        // ALL needs every known id selected. For example, ids {1,2,3} with {1,3} selected give
        // PART, and an empty selection gives NONE.
        return mSelected.containsAll(mAllIds) ? SelectionFooterView.STATE_ALL : SelectionFooterView.STATE_PART;
    }

    /**
     * Checking replaces the selection with every known id, and unchecking empties it.
     */
    public void setAllChecked(boolean checked) {
        mSelected.clear();
        if (checked) {
            mSelected.addAll(mAllIds);
        }
        onSelectionChanged();
    }

    /** Checks a group's patients unless all are checked, then unchecks them. */
    void toggleGroup(PatientGroupItem group) {
        List<Long> ids = new ArrayList<>();
        for (BasePatient patient : group.getPatients()) {
            ids.add(patient.getId());
        }
        // A fully selected group is cleared; otherwise all its patients are added. For example,
        // group {4,5} with only 4 selected becomes {4,5}, and a second click clears both. An empty
        // group counts as fully selected, so clicking it changes nothing.
        if (mSelected.containsAll(ids)) {
            mSelected.removeAll(ids);
        } else {
            mSelected.addAll(ids);
        }
        onSelectionChanged();
    }

    void togglePatient(BasePatient patient) {
        // remove returns whether the id was selected: if it was, it is now unchecked; if not, it
        // gets added.
        if (!mSelected.remove(patient.getId())) {
            mSelected.add(patient.getId());
        }
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mSelectionListener != null) {
            // The footer shows whenever the list holds any patient, whether or not anything is
            // selected.
            mSelectionListener.setFooterVisible(!mAllIds.isEmpty());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_patient_group_select, container, false);
        mAdapter = new RowAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter shows mRows one row per position, so the click position picks the row
        // directly; every row that isn't a group is a patient.
        Object row = mRows.get(position);
        if (row instanceof PatientGroupItem) {
            toggleGroup((PatientGroupItem) row);
        } else {
            togglePatient((BasePatient) row);
        }
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Group and patient rows share the same multiple-choice layout, so any recycled view
            // can be reused as is.
            CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
            Object row = mRows.get(position);
            if (row instanceof PatientGroupItem) {
                PatientGroupItem group = (PatientGroupItem) row;
                view.setText(getString(R.string.patient_select_group_title, group.getName(), group.getPatients().size()));
                // A group shows as checked only if every one of its patients is selected. An empty
                // group shows as checked because the loop never clears the flag.
                boolean all = true;
                for (BasePatient patient : group.getPatients()) {
                    all &= mSelected.contains(patient.getId());
                }
                view.setChecked(all);
            } else {
                BasePatient patient = (BasePatient) row;
                // The leading spaces indent patients under their group row.
                view.setText("    " + patient.getDisplayName());
                view.setChecked(mSelected.contains(patient.getId()));
            }
            return view;
        }
    }
}
