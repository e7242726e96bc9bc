/*
 * Shared group-level behaviour for the patient expandable lists: one group per element of the list
 * given to update, ids derived from positions, and a scrolling flag set by the activity.
 * Subclasses supply the child and view methods.
 */
package com.garronor.privatedoctor.activities.base.patient;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAllPatientAdapter<M> extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * 是否正滚动，默认不滚动
     */
    private boolean mIsScrolling = false;
    /**
     * Starts empty so the group count is zero before the first update.
     */
    private List<M> mPatientCollections = new ArrayList<>();

    public BaseAllPatientAdapter(Context context) {
        this.mContext = context;
    }

    public void update(List<M> patientsList) {
        // Keeps the caller's list itself and redraws.
        mPatientCollections = patientsList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mPatientCollections.size();
    }

    @Override
    public M getGroup(int groupPosition) {
        return mPatientCollections.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group into the upper bits: group 2, child 5 gives 2*65536+5 = 131077. Ids stay
        // distinct while childPosition is below 65536.
        return groupPosition << 16 | childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setScrolling(boolean isScrolling){
        mIsScrolling = isScrolling;
        // Redraws once scrolling stops; setting the flag to true causes no refresh.
        if(!mIsScrolling){
            notifyDataSetChanged();
        }
    }

}
