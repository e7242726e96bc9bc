package com.garronor.privatedoctor.activities.patient.article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.patient.education.PatientEducationResourceViewModel;
import com.garronor.privatedoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's resources: title, and a mark on the ones quoted from other doctors.
 */
public class ResourceListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<PatientEducationResourceViewModel> mResources = new ArrayList<>();

    public ResourceListAdapter(Context context) {
        mContext = context;
    }

    public void setResources(List<PatientEducationResourceViewModel> resources) {
        mResources = resources == null ? new ArrayList<PatientEducationResourceViewModel>() : resources;
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public PatientEducationResourceViewModel getItem(int position) {
        return mResources.get(position);
    }

    @Override
    public long getItemId(int position) {
        Long id = getItem(position).getId();
        return id == null ? position : id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.patient_article_education_resource_item, parent, false);
        }
        PatientEducationResourceViewModel resource = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(resource.getTitle());
        convertView.findViewById(R.id.tv_quote).setVisibility(resource.isQuote() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
