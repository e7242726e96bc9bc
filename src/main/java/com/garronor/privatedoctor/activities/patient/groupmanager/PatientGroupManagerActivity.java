/*
 * Lets the user choose which groups one patient belongs to. The presenter loads every group plus
 * the patient's current group ids, and onGroups fills the list and pre-checks the rows for those
 * ids. On save, onClick turns the checked rows back into group ids and hands the old and new sets
 * to the presenter. The presenter reports the result through onGroupsSaved. The two id lists are
 * the shared state between loading and saving.
 */
package com.garronor.privatedoctor.activities.patient.groupmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.BasePatientGroup;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups one patient is in: every group of the doctor (or of the department) with a check
 * box; saving sends the groups joined and left and returns RESULT_OK.
 */
public class PatientGroupManagerActivity extends BaseActivity<PatientGroupManagerPresenter> implements PatientGroupManagerViewer {

    private ListView mListView;
    /**
     * Parallel to the list rows: entry i is the gid shown at row i, which lets onClick map checked
     * positions back to ids.
     */
    private final List<Long> mGroupIds = new ArrayList<>();
    /**
     * The patient's group ids as loaded, kept as the "before" set so the presenter can work out
     * what was joined and left.
     */
    private final List<Long> mPatientGroupIds = new ArrayList<>();

    public static Intent newIntent(Context context, long patientId, long departId) {
        return new Intent(context, PatientGroupManagerActivity.class)
                .putExtra("patientId", patientId)
                .putExtra("departId", departId);
    }

    @Override
    protected PatientGroupManagerPresenter newPresenter() {
        // A missing extra becomes -1, which the presenter treats like a non-department patient
        // because it is not above 0.
        return new PatientGroupManagerPresenter(this, getIntent().getLongExtra("patientId", -1),
                getIntent().getLongExtra("departId", -1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_group_manager);
        if (getIntent().getLongExtra("departId", -1) > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        mListView = (ListView) findViewById(R.id.lv_groups);
        // Multiple choice is what makes getCheckedItemPositions track a checked state for each
        // row.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        addOnClickListener(R.id.tv_save);
        // Runs only after mListView exists, because onGroups fills it when the load finishes.
        getPresenter().loadGroups();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            List<Long> checked = new ArrayList<>();
            SparseBooleanArray positions = mListView.getCheckedItemPositions();
            // Walks mGroupIds instead of the sparse array, since rows never touched are absent
            // from it and read as false. For example, three groups with rows 0 and 2 checked give
            // the ids at 0 and 2.
            for (int i = 0; i < mGroupIds.size(); i++) {
                if (positions.get(i)) {
                    checked.add(mGroupIds.get(i));
                }
            }
            getPresenter().saveGroups(mPatientGroupIds, checked);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onGroups(List<? extends BasePatientGroup> groups, List<Long> patientGroupIds) {
        // Both lists are cleared so a repeated load replaces the rows instead of appending to
        // them.
        mGroupIds.clear();
        mPatientGroupIds.clear();
        mPatientGroupIds.addAll(patientGroupIds);
        List<String> names = new ArrayList<>();
        for (BasePatientGroup group : groups) {
            mGroupIds.add(group.getGid());
            names.add(group.getGroupName());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mGroupIds.size(); i++) {
            // A row is checked only if its gid is among the patient's ids. For example, groups [5,
            // 7, 9] with patient ids [7] check row 1 alone.
            mListView.setItemChecked(i, mPatientGroupIds.contains(mGroupIds.get(i)));
        }
    }

    @Override
    public void onGroupsSaved() {
        // The caller gets RESULT_OK even when nothing changed, because the presenter reports an
        // empty difference as saved.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
