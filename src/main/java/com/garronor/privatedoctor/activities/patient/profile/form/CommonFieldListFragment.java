/*
 * Lists common fields from the local database, taking the department's fields when the department
 * id argument is above 0 and the doctor's otherwise. Names go into an ArrayAdapter whose rows
 * match mFields by position. Outside edit mode, taps check rows and the confirm button passes the
 * checked fields to the host activity. In edit mode a tap deletes that field and reloads the list.
 * setEditMode uses mListView, so it needs onCreateView to have run.
 */
package com.garronor.privatedoctor.activities.patient.profile.form;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.patient.CommonFieldDao;
import com.garronor.doctor.provider.dal.dao.patient.DeptCommonFieldDao;
import com.garronor.doctor.provider.dal.pojo.patient.CommonField;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The common fields of the doctor (or of a department, for a department id above 0) to pick from;
 * the confirm button hands the checked ones to the host's {@link OnFieldSelectCallback}. In edit
 * mode a tap deletes the field.
 */
public class CommonFieldListFragment extends BaseFragment<AbstractPresenter> {

    private static final String TAG = "CommonFieldListFragment";
    private static final String ARG_DEPT_ID = "deptId";

    public interface OnFieldSelectCallback {
        void onFieldsSelected(List<CommonField> fields);
    }

    /**
     * Row i of the adapter shows the name of mFields entry i; onItemClick and onClick depend on
     * that order.
     */
    private final List<CommonField> mFields = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    private boolean mEditMode;

    /**
     * A department id of 0 or less selects the doctor's own fields.
     */
    public static CommonFieldListFragment newInstance(long deptId) {
        Bundle args = new Bundle();
        args.putLong(ARG_DEPT_ID, deptId);
        CommonFieldListFragment fragment = new CommonFieldListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // There is no presenter; fields are read and deleted through the DAOs directly, on the
        // thread that calls loadFields.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_field_list, container, false);
        mListView = (ListView) view.findViewById(R.id.lv_fields);
        // Starts empty; loadFields fills it from mFields.
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        loadFields();
        return view;
    }

    private void loadFields() {
        long deptId = getArguments().getLong(ARG_DEPT_ID, -1L);
        mFields.clear();
        // A failed query is logged and leaves mFields empty, so the list shows no rows.
        try {
            if (deptId > 0) {
                mFields.addAll(((DeptCommonFieldDao) DatabaseHelper.getXDao(DaoAlias.DEPT_COMMON_FIELD)).queryByDeptId(deptId));
            } else {
                mFields.addAll(((CommonFieldDao) DatabaseHelper.getXDao(DaoAlias.COMMON_FIELD)).queryForAll());
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        // Rebuilt from mFields every time, so row positions stay aligned after a delete.
        mAdapter.clear();
        for (CommonField field : mFields) {
            mAdapter.add(field.getName());
        }
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        // Switching mode drops every check, so a selection made in one mode does not carry into
        // the other.
        mListView.clearChoices();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside edit mode the list only toggles the tapped row's check; onClick reads those
        // checks later.
        if (!mEditMode) {
            return;
        }
        // Undoes the check the tap just toggled, so that position is not left checked for the
        // field that moves into it after the reload.
        mListView.setItemChecked(position, false);
        CommonField field = mFields.get(position);
        try {
            // Deletes from the table the field was loaded from, using the same department test as
            // loadFields.
            if (getArguments().getLong(ARG_DEPT_ID, -1L) > 0) {
                ((DeptCommonFieldDao) DatabaseHelper.getXDao(DaoAlias.DEPT_COMMON_FIELD)).deleteById(field.getId());
            } else {
                ((CommonFieldDao) DatabaseHelper.getXDao(DaoAlias.COMMON_FIELD)).deleteById(field.getId());
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        // Reloading from the database rather than removing the row locally makes the list match
        // what is actually stored, even if the delete failed.
        loadFields();
    }

    @Override
    public void onClick(View v) {
        // Needs a host that implements the callback; otherwise the click goes to the base class.
        if (v.getId() == R.id.btn_confirm && getActivity() instanceof OnFieldSelectCallback) {
            List<CommonField> selected = new ArrayList<>();
            SparseBooleanArray checked = mListView.getCheckedItemPositions();
            // For example, fields [A, B, C] with rows 0 and 2 checked pass [A, C] to the host.
            for (int i = 0; i < mFields.size(); i++) {
                if (checked.get(i)) {
                    selected.add(mFields.get(i));
                }
            }
            ((OnFieldSelectCallback) getActivity()).onFieldsSelected(selected);
        } else {
            super.onClick(v);
        }
    }
}
