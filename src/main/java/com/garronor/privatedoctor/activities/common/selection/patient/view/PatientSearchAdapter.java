/*
 * Adapts a list of PatientChildChooseOption items for a ListView, drawing each as a
 * PatientItemSelectView that shows the patient, its checked state and the department id fixed at
 * construction. The list is supplied later through setItemList, and until then the adapter reports
 * no rows.
 */
package com.garronor.privatedoctor.activities.common.selection.patient.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.customview.item.PatientItemSelectView;

import java.util.List;

public class PatientSearchAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list by reference; it stays null until setItemList is called.
     */
    private List<PatientChildChooseOption> mPatientList;
    private long mDeptId;

    public PatientSearchAdapter(Context context, long deptId) {
        mContext = context;
        mDeptId =deptId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws nothing before data arrives.
        return mPatientList != null ? mPatientList.size() : 0;
    }

    @Override
    public PatientChildChooseOption getItem(int position) {
        return mPatientList != null ? mPatientList.get(position) : null;
    }

    public void setItemList(List<PatientChildChooseOption> patientList) {
        mPatientList = patientList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the patient.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatientChildChooseOption patientChildChooseOption = mPatientList.get(position);
        BasePatient basePatient = patientChildChooseOption.getPatient();
        PatientItemSelectView patientItemSelectView;
        // Recycled rows are reused by casting, which holds because this adapter creates only
        // PatientItemSelectView rows.
        if (convertView == null) {
            patientItemSelectView = new PatientItemSelectView(mContext);
        } else {
            patientItemSelectView = (PatientItemSelectView) convertView;
        }
        // The checked state is set on every bind, so a recycled row does not keep the previous
        // option's state.
        patientItemSelectView.setChecked(patientChildChooseOption.isChecked());

        patientItemSelectView.fillData(basePatient, true, mDeptId);
        return patientItemSelectView;
    }
}
