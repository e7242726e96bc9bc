/*
 * Shows the sub-department entries of a survey filter response in a list view. Each row shows the
 * sub-department name and its count as text. The adapter holds the caller's list, and refreshData
 * refills that same list before notifying observers, so outside changes to that list also change
 * what is shown. Rows are inflated from the child-department layout and reused through a
 * ViewHolder kept in the row's tag.
 */
package com.garronor.privatedoctor.activities.survey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.survey.SurveyFilterResponse;
import com.garronor.privatedoctor.R;

import java.util.List;

public class SubDepartAdapter extends BaseAdapter {
    private static final String TAG = SubDepartAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private List<SurveyFilterResponse.SubDepartment> surveys;

    public SubDepartAdapter(Context ctx, List<SurveyFilterResponse.SubDepartment> surveys) {
        this.inflater = LayoutInflater.from(ctx);
        this.surveys = surveys;
    }

    /**
     * The list is changed in place, not replaced; passing the adapter's own list would leave it
     * empty after clear.
     */
    public void refreshData(List<SurveyFilterResponse.SubDepartment> surveys){
        this.surveys.clear();
        this.surveys.addAll(surveys);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return surveys.size();
    }

    @Override
    public Object getItem(int position) {
        return surveys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an entry after a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // Only new rows inflate the layout and look up their views; recycled rows take the cached
        // holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_child_depart, null);
            holder.departNameView = (TextView) view.findViewById(R.id.tv_depart_name);
            holder.surveyCountView = (TextView) view.findViewById(R.id.tv_survey_count);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        SurveyFilterResponse.SubDepartment survey = surveys.get(position);
        holder.departNameView.setText(survey.getSubDepartment());
        // Concatenation turns the count into a String. If the count is an int, passing it straight
        // to setText would treat it as a resource id instead.
        holder.surveyCountView.setText(survey.getCount() + "");

        return view;
    }

    private class ViewHolder {
        TextView departNameView;
        TextView surveyCountView;
    }
}
