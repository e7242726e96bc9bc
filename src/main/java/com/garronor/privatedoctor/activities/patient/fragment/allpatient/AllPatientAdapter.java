/*
 * Adapts a list of PatientCollectionViewModel to a PinnedExpandableListView. Each collection is a
 * group with a PatientGroupView row, and each patient is a child with a PatientItemView row. A
 * copy of the group row serves as the pinned header. Child clicks and long clicks are handled on
 * the row views themselves and forwarded to the adapter's own listener interfaces with group and
 * child positions. The mScrolling flag is passed to each row as it is bound, and rows are rebound
 * when scrolling stops.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.model.view.patient.PatientCollectionViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientViewModel;
import com.garronor.privatedoctor.customview.item.PatientGroupView;
import com.garronor.privatedoctor.customview.item.PatientItemView;
import com.landelin.hippo.view.PinnedBaseExpandableAdapter;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's patients in groups (e.g. by fee), a pinned header over each group.
 */
public class AllPatientAdapter extends PinnedBaseExpandableAdapter {

    /**
     * Replaced wholesale by update(); the adapter reads it directly and never copies it.
     */
    private List<PatientCollectionViewModel> mCollections = new ArrayList<>();
    /**
     * Passed to every child row as it is bound. It starts as false, so rows bound before any
     * scroll get false.
     */
    private boolean mScrolling = false;
    private OnChildLongClickListener mOnChildLongClickListener;
    private OnChildClickListener mOnChildClickListener;

    public AllPatientAdapter(Context context, PinnedExpandableListView pinnedElv) {
        super(context, pinnedElv);
    }

    /**
     * collection must not be null, because getGroupCount calls size() on it.
     */
    public void update(List<PatientCollectionViewModel> collection) {
        mCollections = collection;
        notifyDataSetChanged();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id: the group goes in the high bits and the child in the
        // low 16 bits. For example, group 2 and child 5 give 2 * 65536 + 5 = 131077. The packing
        // stays distinct only while childPosition is below 65536.
        return (groupPosition << 16 | childPosition);
    }

    @Override
    public int getGroupCount() {
        return mCollections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses getPatientCount, whereas getChild indexes getPatients(). The two must agree, or
        // binding a child can run past the end of the list.
        return mCollections.get(groupPosition).getPatientCount();
    }

    @Override
    public PatientCollectionViewModel getGroup(int groupPosition) {
        return mCollections.get(groupPosition);
    }

    @Override
    public PatientViewModel getChild(int groupPosition, int childPosition) {
        return mCollections.get(groupPosition).getPatients().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positional, so they change whenever update() reorders or replaces the
        // collections.
        return false;
    }

    @Override
    public View getHeaderView() {
        return new PatientGroupView(mContext);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new PatientGroupView(mContext);
        }
        PatientGroupView groupView = ((PatientGroupView) convertView);
        // The expanded state is read from pinnedElv rather than taken from isExpanded. The header
        // below does the same, so a group row and the pinned header draw that state the same way.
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
        // Both listeners are set again on every bind because rows are recycled. A reused row must
        // report its current positions, not those it was first created for.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChildClickListener != null) {
                    // The id passed on is the packed value from getChildId. The boolean the
                    // listener returns is ignored here.
                    mOnChildClickListener.onChildClick(pinnedElv, v, groupPosition, childPosition, getChildId(groupPosition, childPosition));
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnChildLongClickListener != null) {
                    // Returns the listener's result so that it decides whether the long click is
                    // consumed. With no listener the long click is not consumed.
                    return mOnChildLongClickListener.onChildLongClick(pinnedElv, v, groupPosition, childPosition, getChildId(groupPosition, childPosition));
                }
                return false;
            }
        });

        return convertView;
    }

    /**
     * Rows bound during a scroll get true. When scrolling stops, notifyDataSetChanged rebinds the
     * visible rows with false. Setting true triggers no redraw.
     */
    public void setScrolling(boolean scrolling) {
        mScrolling = scrolling;
        if (!mScrolling)
            notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void configurePinnedExpandableHeader(View headerView, int groupPosition, int childPosition, int alpha) {
        // A negative position means no group sits under the header, so the header is left as it
        // was.
        if (groupPosition < 0) {
            return;
        }
        PatientGroupView header = (PatientGroupView) headerView;
        PatientCollectionViewModel group = getGroup(groupPosition);
        header.update(group.getGroupName(), group.getPatientCount(), pinnedElv.isGroupExpanded(groupPosition));
    }

    @Override
    public int getPinnedExpandableHeaderState(int groupPosition, int childPosition) {
        // Returns 2 on the last child of a group, 1 anywhere else in an expanded group, and 0
        // otherwise. The last-child check comes first, so a group's last row returns 2 even when
        // the group is expanded.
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
        /**
         * Same signature as ExpandableListView.OnChildClickListener, but called from the row
         * views' own long-click listeners.
         */
        boolean onChildLongClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id);
    }

    public void setOnChildLongClickListener(OnChildLongClickListener l) {
        mOnChildLongClickListener = l;
    }

    public interface OnChildClickListener {
        /**
         * Called from the row views' own click listeners; its return value is not used by the
         * adapter.
         */
        boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id);
    }

    public void setOnChildClickListener(OnChildClickListener l) {
        mOnChildClickListener = l;
    }

}
