/*
 * Shows a list of surveys in a list view, one row per survey with its title and a formatted clone
 * count. The adapter keeps the list it was given. refreshData refills that same list in place and
 * then notifies observers, so the caller's list is shared with the adapter and must be mutable.
 * getView reuses recycled rows through a ViewHolder stored as the row's tag. It hides the
 * right-arrow image when a row is first inflated, and tags the title view with the survey id.
 */
package com.garronor.privatedoctor.activities.survey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garronor.doctor.provider.model.network.http.response.domain.Survey;
import com.garronor.privatedoctor.R;

import java.util.List;

public class CenterSurveyAdapter extends BaseAdapter {
    private static final String TAG = CenterSurveyAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private List<Survey> surveys;

    public CenterSurveyAdapter(Context ctx, List<Survey> surveys) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.surveys = surveys;
    }

    /**
     * If the argument is this adapter's own list, clear empties it first and the adapter ends up
     * empty.
     */
    public void refreshData(List<Survey> surveys){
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
        // Ids are plain positions, so the id of a survey changes when refreshData reorders or
        // removes entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle; the holder caches both text views
        // so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_survey, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_survey_name);
            holder.referenceCountView = (TextView) view.findViewById(R.id.tv_survey_reference_count);
            // This runs only on inflation, but every row starts in this branch, so recycled rows
            // already have the arrow set to GONE.
            view.findViewById(R.id.iv_arrow_right).setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        Survey survey = (Survey) surveys.get(position);
        holder.nameView.setText(survey.getTitle());
        // The id is written on every bind, so a recycled row never keeps the previous survey's id
        // on its tag.
        holder.nameView.setTag(survey.getId());
        // The string resource serves as a format pattern that takes the clone count as its
        // argument.
        holder.referenceCountView.setText(String.format(context.getString(R.string.survey_reference_count),
                survey.getClonedCount()));

        return view;
    }

    private class ViewHolder {
        TextView nameView;
        TextView referenceCountView;
    }
}
