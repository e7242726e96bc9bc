/*
 * Adapts a plain list of patients for a list widget, one PatientSearchItemView per row. The whole
 * list is replaced through setPatientList, which also refreshes the widget.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.activities.common.search.patient.view.PatientSearchItemView;

import java.util.List;

/**
 * 类描述：
 * 搜索结果的适配器使用BaseAdapter实现的
 */
public class PatientListAdapter extends BaseAdapter {

    private List<BasePatient> mPatientList;

    private Context mContext;

    /**
     * Constructor.
     * @param context
     */
    public PatientListAdapter(Context context) {
        mContext = context;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setPatientList is
        // called.
        return mPatientList != null ? mPatientList.size() : 0;
    }

    @Override
    public BasePatient getItem(int position) {
        // There is no null or range check here; it is called only for positions below getCount.
        return mPatientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a patient when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatientSearchItemView searchItemView;
        if(convertView == null){
            searchItemView = new PatientSearchItemView(mContext);
        }else{
            // The cast holds because this adapter creates only PatientSearchItemView rows.
            searchItemView = (PatientSearchItemView)convertView;
        }
        searchItemView.fillData(getItem(position), null);
        return searchItemView;
    }

    /**
     * Set patient list, use "notifyDataSetChanged" to notify update.
     * @param patientList
     *
     */
    public void setPatientList(List<BasePatient> patientList) {
        // The list is kept by reference, so later changes made to it by the caller show up only
        // after another notifyDataSetChanged.
        mPatientList = patientList;
        notifyDataSetChanged();
    }
}
