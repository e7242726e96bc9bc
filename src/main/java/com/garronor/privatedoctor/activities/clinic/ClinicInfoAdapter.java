/*
 * Feeds the clinic entries to a ListView, one ClinicDetailItemView per row, and forwards each
 * row's child clicks to a single OnChildClickListener. The list is the caller's own object, so the
 * caller changes it and then calls notifyDataSetChanged.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊设置界面 Adapter
 */
public class ClinicInfoAdapter extends BaseAdapter {
    private static final String TAG = "ClinicInfoAdapter";
    private Context context;
    private List<ClinicInfo> clinicInfos = new ArrayList<>();
    private OnChildClickListener listener;

    public ClinicInfoAdapter(List<ClinicInfo> clinicInfos, Context context) {
        // Keeps the caller's list reference, replacing the field's initial empty list.
        this.clinicInfos = clinicInfos;
        this.context = context;
    }

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return clinicInfos.size();
    }

    @Override
    public ClinicInfo getItem(int position) {
        return clinicInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClinicDetailItemView itemView = null;
        if (convertView == null) {
            itemView = new ClinicDetailItemView(context);
        } else {
            // Recycled rows are cast back, so any convertView passed in must be a row this adapter
            // created.
            itemView = (ClinicDetailItemView) convertView;
        }
        // Set on every bind, so a recycled row always reports to the current listener.
        itemView.setOnChildClickListener(listener);
        itemView.fillData(getItem(position));
        return itemView;
    }

    /**
     * Receives the row's clinic type string and one of ClinicInputActivity's TYPE_ constants.
     */
    public interface OnChildClickListener {
        void onChildClick(String type, int infoType);
    }
}
