/*
 * Adapts a list of patient groups to a pinned expandable list: each group becomes a
 * PatientGroupView row and each patient a PatientItemView row, and the same group view type fills
 * the pinned header at the top. Row click and long-press listeners are attached in getChildView.
 * They forward positions and a derived child id to the listener interfaces this class defines. The
 * activity sets a scrolling flag that is passed into every child row bind, and clearing it redraws
 * all rows.
 */
package com.garronor.privatedoctor.activities.department.all;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientCollectionViewModel;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientViewModel;
import com.garronor.privatedoctor.customview.item.PatientGroupView;
import com.garronor.privatedoctor.customview.item.PatientItemView;
import com.landelin.hippo.view.PinnedBaseExpandableAdapter;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：团队患者列表适配器
 */
public class DeptAllPatientAdapter extends PinnedBaseExpandableAdapter {

    /**
     * Replaced wholesale by update; starts empty, so counts are zero before the first load.
     */
    private List<DepartmentPatientCollectionViewModel> mCollections = new ArrayList<>();
    private boolean mScrolling = false;
    private OnChildLongClickListener mOnChildLongClickListener;
    private OnChildClickListener mOnChildClickListener;

    public DeptAllPatientAdapter(Context context, PinnedExpandableListView pinnedElv) {
        super(context, pinnedElv);
    }

    public void update(List<DepartmentPatientCollectionViewModel> collection) {
        // Keeps the caller's list itself, not a copy.
        mCollections = collection;
        notifyDataSetChanged();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group into the high bits and the child into the low 16: group 2, child 5 gives
        // 2 * 65536 + 5 = 131077. Ids stay distinct only while child positions stay below 65536.
        return (groupPosition << 16 | childPosition);
    }

    @Override
    public int getGroupCount() {
        return mCollections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the group's reported count, so it must not exceed the size of
        // getDepartmentPatients, or getChild would index past the list.
        return mCollections.get(groupPosition).getDepartmentPatientCount();
    }

    @Override
    public DepartmentPatientCollectionViewModel getGroup(int groupPosition) {
        return mCollections.get(groupPosition);
    }

    @Override
    public DeptPatientViewModel getChild(int groupPosition, int childPosition) {
        return (DeptPatientViewModel) mCollections.get(groupPosition).getDepartmentPatients().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions, so they change when data moves.
        return false;
    }

    @Override
    public View getHeaderView() {
        // A fresh group view for the pinned header; configurePinnedExpandableHeader fills it.
        return new PatientGroupView(mContext);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new PatientGroupView(mContext);
        }
        PatientGroupView groupView = ((PatientGroupView) convertView);
        groupView.update(getGroup(groupPosition).getGroupName(), getChildrenCount(groupPosition),
                pinnedElv.isGroupExpanded(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new PatientItemView(mContext);
        }

        PatientItemView itemView = (PatientItemView) convertView;
        itemView.update(getChild(groupPosition, childPosition), mScrolling);
        // Listeners are set on every bind because they capture this row's positions, and a
        // recycled view must drop the previous row's listeners.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onChildClick(pinnedElv, v, groupPosition, childPosition, getChildId(groupPosition, childPosition));
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnChildLongClickListener != null) {
                    return mOnChildLongClickListener.onChildLongClick(pinnedElv, v, groupPosition, childPosition, getChildId(groupPosition, childPosition));
                }
                // Without a listener, the long press is not consumed.
                return false;
            }
        });

        return convertView;
    }

    public void setScrolling(boolean scrolling) {
        mScrolling = scrolling;
        // Only stopping triggers a redraw, so rows bound during a scroll are rebound with the flag
        // cleared.
        if (!mScrolling)
            notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void configurePinnedExpandableHeader(View headerView, int groupPosition, int childPosition, int alpha) {
        // A negative group position means there is no group to show, and the header is left
        // unchanged.
        if (groupPosition < 0) {
            return;
        }
        PatientGroupView header = (PatientGroupView) headerView;
        DepartmentPatientCollectionViewModel group = getGroup(groupPosition);
        header.update(group.getGroupName(), group.getDepartmentPatientCount(), pinnedElv.isGroupExpanded(groupPosition));
    }

    @Override
    public int getPinnedExpandableHeaderState(int groupPosition, int childPosition) {
        // The last-child test comes first: in a group of 3, child 2 yields 2, child 0 of an
        // expanded group yields 1, and child 0 of a collapsed group yields 0.
        if (childPosition == (getChildrenCount(groupPosition) - 1)) {
            return 2;
        } else if (pinnedElv.isGroupExpanded(groupPosition)) {
            return 1;
        } else {
            return 0;
        }
    }

    // 下面定义2个interface分别是长按和点击
    public interface OnChildLongClickListener {
        boolean onChildLongClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id);
    }

    public void setOnChildLongClickListener(OnChildLongClickListener l) {
        mOnChildLongClickListener = l;
    }

    public interface OnChildClickListener {
        boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id);
    }

    public void setOnChildClickListener(OnChildClickListener l) {
        mOnChildClickListener = l;
    }

}
