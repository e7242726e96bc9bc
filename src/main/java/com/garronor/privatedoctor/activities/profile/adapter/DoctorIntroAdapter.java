/*
 * Backs the introduction ListView with its own copy of the entries and renders each one as a
 * DoctorIntroItemView. setData replaces the copy and refreshes the list. Each row reports taps
 * through the nested listener interface to the screen that created the adapter.
 */
package com.garronor.privatedoctor.activities.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garronor.doctor.provider.dal.pojo.DoctorIntro;
import com.garronor.privatedoctor.customview.profile.DoctorIntroItemView;

import java.util.ArrayList;
import java.util.List;

public class DoctorIntroAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount works before any data arrives; setData copies into this list
     * instead of keeping the caller's list.
     */
    private List<DoctorIntro> doctorIntros = new ArrayList<>();
    private DoctorIntroClickListener mDoctorIntroClickListener;

    public DoctorIntroAdapter(Context context,DoctorIntroClickListener mDoctorIntroClickListener) {
        this.context = context;
        this.mDoctorIntroClickListener = mDoctorIntroClickListener;
    }

    public void setData(List<DoctorIntro> introList){
        // A null list is ignored, so the rows already shown stay in place.
        if (introList != null) {
            doctorIntros.clear();
            doctorIntros.addAll(introList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return doctorIntros.size();
    }

    @Override
    public Object getItem(int position) {
        return doctorIntros.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = new DoctorIntroItemView(context);
        }
        DoctorIntroItemView itemView = (DoctorIntroItemView) convertView;
        itemView.fillData(doctorIntros.get(position));
        // A new listener is set on every bind, so a recycled row reports the entry at its current
        // position rather than the one it first showed.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDoctorIntroClickListener != null)mDoctorIntroClickListener.onIntroClickListener(doctorIntros.get(position));
            }
        });
        return convertView;
    }

    public interface DoctorIntroClickListener{

        void onIntroClickListener(DoctorIntro intro);

    }
}
