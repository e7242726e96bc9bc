/*
 * Feeds a PatientSet into a pinned-header expandable list for picking patients, with patients
 * arranged in groups and a pinned header showing the current group. It registers itself as the
 * list's click, scroll and expand listener and as the avatar view's click listener. A toggle from
 * a child row, a group checkbox, a selected-patient avatar or the public toggle and checkAll calls
 * changes the PatientSet and then runs onUpdate, which refreshes the list and reports the set's
 * checked and enabled state to the OnCheckChangedListener. The scroll state is tracked so rows
 * know while the list is moving, with a full refresh once it settles. In single-selection mode,
 * group checks are refused when the set's group count for that group exceeds one.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.model.view.patient.PatientGroupItem;
import com.garronor.doctor.provider.model.view.patient.PatientItem;
import com.garronor.doctor.provider.model.view.patient.PatientSet;
import com.garronor.privatedoctor.customview.item.PatientGroupSelectionView;
import com.garronor.privatedoctor.customview.item.PatientSelectionView;
import com.garronor.privatedoctor.customview.search.PatientSearchSelectionView;
import com.landelin.hippo.view.PinnedBaseExpandableAdapter;
import com.landelin.hippo.view.PinnedExpandableListView;

public class PatientSelectionAdapter extends PinnedBaseExpandableAdapter implements AbsListView.OnScrollListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener,
        PatientGroupSelectionView.OnGroupCheckChangedListener, PatientSearchSelectionView.OnAvatarClickListener {

    // Is scrolling.
    private volatile boolean mIsScrolling = false;

    /**
     * Passed to the avatar view and to every group, header and child view update.
     */
    private boolean singleSelection = false;

    // Patient set that content all patient.
    private PatientSet mPatientSet;

    private PatientSearchSelectionView mAvatarView;

    /**
     * Optional; onUpdate skips the callback while it is null.
     */
    private OnCheckChangedListener mOnCheckChangedListener;

    public PatientSelectionAdapter(Activity context, PinnedExpandableListView pinnedExpandableListView,
                                   PatientSearchSelectionView selectedView, boolean singleSelection) {
        super(context, pinnedExpandableListView);
        this.singleSelection = singleSelection;
        // Starts with an empty set so the count methods work before update is called.
        this.mPatientSet = new PatientSet();
        this.mAvatarView = selectedView;
        this.mAvatarView.setSingleChoose(singleSelection);
        this.mAvatarView.setOnAvatarClickListener(this);
        // The adapter handles all list callbacks itself, so nothing else should replace these
        // listeners on the list.
        pinnedExpandableListView.setOnGroupClickListener(this);
        pinnedExpandableListView.setOnChildClickListener(this);
        pinnedExpandableListView.setOnScrollListener(this);
        pinnedExpandableListView.setOnGroupExpandListener(this);
    }

    /**
     * Update adapter.
     * 
     * @param patientSet
     */
    public void update(PatientSet patientSet) {
        // A fresh header view is created on each update, with this adapter as its group-check
        // listener.
        this.pinnedElv.setHeaderView(getHeaderView());
        this.mPatientSet = patientSet;
        // onUpdate runs before expanding so group count reflects the new set.
        onUpdate();

        // Only the first group is expanded, and only when the set has at least one group.
        if (getGroupCount() > 0) {
            this.pinnedElv.expandGroup(0);
        }
    }

    /**
     * Toggle. check/uncheck all.
     * 
     * @return current state.
     */
    public boolean toggle() {
        // The returned state comes from the PatientSet's own toggle.
        boolean result = this.mPatientSet.toggle();
        onUpdate();
        return result;
    }

    /**
     * Check all.
     */
    public void checkAll() {
        this.mPatientSet.check(true);
        onUpdate();
    }

    /** {@inheritDoc} */
    @Override
    public View getHeaderView() {
        PatientGroupSelectionView header = new PatientGroupSelectionView(mContext);
        header.setOnGroupCheckChangedListener(this);
        return header;
    }

    /** {@inheritDoc} */
    @Override
    public int getGroupCount() {
        return mPatientSet.size();
    }

    /** {@inheritDoc} */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count is the size of its PatientGroupItem.
        return getGroup(groupPosition).size();
    }

    /** {@inheritDoc} */
    @Override
    public PatientGroupItem getGroup(int groupPosition) {
        return mPatientSet.getGroup(groupPosition);
    }

    /** {@inheritDoc} */
    @Override
    public PatientItem getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getPatient(childPosition);
    }

    /** {@inheritDoc} */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /** {@inheritDoc} */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Group position is shifted above 15 bits and OR-ed with the child position: group 2,
        // child 5 gives 65536 | 5 = 65541; ids stay distinct while child positions are below
        // 32768.
        return (groupPosition << 15 | childPosition);
    }

    /** {@inheritDoc} */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only new views get the listener; recycled ones already carry it.
        if (convertView == null) {
            convertView = new PatientGroupSelectionView(mContext);
            ((PatientGroupSelectionView) convertView).setOnGroupCheckChangedListener(this);
        }
        PatientGroupSelectionView view = (PatientGroupSelectionView) convertView;
        // Recycled views are rebound on every call, so stale group data never shows.
        view.update(groupPosition, getGroup(groupPosition), singleSelection);
        view.setExpanded(isExpanded);
        return view;
    }

    /** {@inheritDoc} */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        PatientSelectionView view = (PatientSelectionView) (convertView == null ? new PatientSelectionView(mContext)
                : convertView);
        // mIsScrolling lets a row render differently during a fling or drag.
        view.update(getChild(groupPosition, childPosition), mIsScrolling, singleSelection);
        return view;
    }

    /** {@inheritDoc} */
    @Override
    public void configurePinnedExpandableHeader(View headerView, int groupPosition, int childPosition,
                                                int alpha) {
        ((PatientGroupSelectionView) headerView).update(groupPosition, getGroup(groupPosition), singleSelection);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Disabled patients cannot be selected in the list.
        return getChild(groupPosition, childPosition).isEnable();
    }

    /** {@inheritDoc} */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group clicks, so tapping a group row does not expand or collapse
        // it through the list's default handling.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                long id) {
        // Toggles just that patient, then refreshes and notifies; returning true marks the click
        // handled.
        this.mPatientSet.toggle(groupPosition, childPosition);
        onUpdate();
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** {@inheritDoc} */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fling and touch-scroll both count as scrolling.
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                mIsScrolling = true;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                mIsScrolling = true;
                break;
            case SCROLL_STATE_IDLE:
                mIsScrolling = false;
                // On idle, rows are redrawn so views bound during the scroll are updated with
                // mIsScrolling false.
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onGroupCheckChanged(int groupPosition, boolean isChecked) {
        // if singleSelection Mode. group can not chose.
        if(singleSelection && mPatientSet.getGroupCount(groupPosition) > 1){
            // Returning false tells the group view the check was rejected, and the set is left
            // unchanged.
            return false;
        }

        this.mPatientSet.toggle(groupPosition);
        onUpdate();
        return true;
    }

    /**
     * Do something when on update.
     */
    private void onUpdate() {
        // Redraws the rows before the listener hears about the new state.
        notifyDataSetChanged();

        if (mOnCheckChangedListener != null) {
            // The listener gets both whether the set is checked and whether it is enabled.
            mOnCheckChangedListener.onCheckChanged(mPatientSet.isChecked(), mPatientSet.isEnable());
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Avatar click listener.
     */
    @Override
    public void onAvatarClick(PatientItem patientItem) {
        // Tapping an avatar of a selected patient toggles that patient in the set, keeping the
        // list and the avatars consistent.
        mPatientSet.toggle(patientItem);
        onUpdate();
    }

    /**
     * Get index of key.
     * 
     * @param key
     *            that index want to find.
     * @return index of key.
     */
    public int indexOfKey(String key) {
        // Linear, case-insensitive match on group names, skipping groups with no name; e.g. key
        // "a" matches a group named "A", and -1 is returned when nothing matches or there are no
        // groups.
        int count = getGroupCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String groupName = this.getGroup(i).getName();
                if (groupName == null) {
                    continue;
                }

                if (groupName.equalsIgnoreCase(key)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Set check changed listener
     * 
     * @param listener
     */
    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        // Replaces any previous listener; passing null turns the callbacks off.
        this.mOnCheckChangedListener = listener;
    }

    /**
     * Listener for check state changes of the patient set.
     */
    public static interface OnCheckChangedListener {
        /**
         * Call back when check changed.
         * 
         * @param isChecked
         *            is check.
         */
        public void onCheckChanged(boolean isChecked, boolean enable);
    }

    @Override
    public void onGroupExpand(int i) {
        // Expanding any group after the first scrolls the list by 80 pixels over 200 ms.
        if (i > 0){
            pinnedElv.smoothScrollBy(80,200);
        }
    }
}
