/*
 * Backs an expandable list of patient search results, where each group is one section and each
 * child is one result row. Group headers are plain grey TextViews built in code, while child rows
 * come from render objects picked by the group's type value: 1 gets DepartmentSearchPatientRender
 * and 2 gets DepartmentSearchPatientMessageRender. Both renders call back into this adapter for
 * the child data and the listener. The listener supplies the keyword to highlight and receives row
 * clicks as a pair of group and child positions. It is set through the method named
 * OnDepartmentPatientSearchAdapterListener and may stay null.
 */
package com.garronor.privatedoctor.activities.department.all.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.department.search.DepartmentPatientSearchCollection;
import com.garronor.doctor.provider.model.view.department.search.DepartmentPatientSearchResult;
import com.landelin.hippo.controls.BaseExpandTypeAdapter;
import com.landelin.hippo.controls.ExpandChildAdapterTypeRender;
import com.landelin.hippo.controls.ExpandGroupAdapterTypeRender;
import com.landelin.hippo.utils.Utils;

import java.util.List;

/**
 * 科室患者搜索
 */
public class DepartmentPatientSearchExAdapter extends BaseExpandTypeAdapter {

    /**
     * Implemented by the host: onItemClick gets the group and child positions of the clicked row,
     * and getCurrentKeyWord is read each time a row is filled.
     */
    public static interface OnDepartmentPatientSearchAdapterListener{
        public void onItemClick(int groupPosition, int childPosition);
        public String getCurrentKeyWord();
    }

    private OnDepartmentPatientSearchAdapterListener onDepartmentPatientSearchAdapterListener;

    public OnDepartmentPatientSearchAdapterListener getOnDepartmentPatientSearchAdapterListener() {
        return onDepartmentPatientSearchAdapterListener;
    }

    /**
     * Setter for the listener despite its name; until it is called, renders ignore clicks and use
     * the common_unknown_msg string as the keyword.
     */
    public void OnDepartmentPatientSearchAdapterListener(OnDepartmentPatientSearchAdapterListener onDepartmentPatientSearchAdapterListener){
        this.onDepartmentPatientSearchAdapterListener = onDepartmentPatientSearchAdapterListener;
    }


    private Context context;

    /**
     * Each entry is one group; counts and children are read from it on every call, so edits to
     * this list show after the list view refreshes.
     */
    private List<DepartmentPatientSearchCollection> list;

    public DepartmentPatientSearchExAdapter(
            ExpandableListView expandableListView,
            Context context,
            List<DepartmentPatientSearchCollection> list
    ) {
        super(expandableListView);
        this.context = context;
        this.list = list;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header is styled only when first created, 40dp high with 10dp side padding; a
        // recycled header only gets its text replaced.
        if (convertView == null) {
            TextView groupTextView = new TextView(context);
            convertView = groupTextView;
            groupTextView.setLayoutParams(
                    new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            Utils.dip2px(context, 40)));
            groupTextView.setPadding(Utils.dip2px(context, 10), 0, Utils.dip2px(context, 10), 0);
            groupTextView.setBackgroundColor(Color.parseColor("#F4F4F4"));
            groupTextView.setGravity(Gravity.CENTER_VERTICAL);
            groupTextView.setTextColor(Color.parseColor("#999999"));
            groupTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        ((TextView)convertView).setText(list.get(groupPosition).getSection());
        return convertView;
    }

    @Override
    public ExpandChildAdapterTypeRender getChildAdapterTypeRender(int groupPosition, int childPosition) {
        ExpandChildAdapterTypeRender expandChildAdapterTypeRender = null;
        // The type comes from the group, so all children in a group share one render kind; any
        // value other than 1 or 2 returns null.
        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case 1:  // 患者搜索结果
                expandChildAdapterTypeRender = new DepartmentSearchPatientRender(context, this);
                break;
            case 2:  // 病历和对话搜索结果
                expandChildAdapterTypeRender = new DepartmentSearchPatientMessageRender(context, this);
                break;
        }
        return expandChildAdapterTypeRender;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getResults must be non-null for every group, or counting children throws.
        return list.get(groupPosition).getResults().size();
    }

    @Override
    public DepartmentPatientSearchCollection getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public DepartmentPatientSearchResult getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getResults().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids restart at 0 in each group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public ExpandGroupAdapterTypeRender getGroupAdapterTypeRender(int groupPosition) {
        // Returns no group render because headers come from getGroupView.
        return null;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        // Child types must lie between 0 and count minus 1, so 3 admits the values 1 and 2 used
        // above.
        return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Reads the group's type, so childPosition does not affect the result.
        return list.get(groupPosition).getType();
    }
}
