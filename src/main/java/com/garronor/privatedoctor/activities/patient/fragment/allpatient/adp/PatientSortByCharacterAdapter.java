/*
 * Lists patients grouped by a sort character in a pinned-header expandable list, reusing the
 * generic group storage of SortByCharacterAdapter. It also listens to the list's scroll state:
 * rows bound during a scroll get the flag true, and when scrolling stops a full redraw rebinds the
 * visible rows with false. The pinned header is a separate inflated group view whose title is kept
 * in sync with the group at the top of the list.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.customview.item.PatientItemView;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.view.PinnedExpandableListView;

public class PatientSortByCharacterAdapter extends SortByCharacterAdapter<PatientChildChooseOption, PatientGroupChooseOption> implements
        AbsListView.OnScrollListener {
    private LayoutInflater inflater;
    /**
     * Set from scroll callbacks and read when binding children; the adapter must be registered as
     * the list's scroll listener for it ever to change.
     */
    private Boolean isScrolling = false;
    private long deptId;

    @Override
    public View getHeaderView() {
        // Returns a fresh instance of the group layout so the pinned header looks like a normal
        // group row.
        return LayoutInflater.from(mContext).inflate(R.layout.select_list_group_item, null);
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public PatientSortByCharacterAdapter(Context context, PinnedExpandableListView listView) {
        super(context, listView);
		inflater = LayoutInflater.from(context);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            isScrolling = false;
            // Redrawing on idle is what lets rows bound with isScrolling true be rebound with
            // false.
            this.notifyDataSetChanged();
        } else {
            isScrolling = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_list_group_item, null);
            // Making the group row clickable keeps taps on it from reaching the list's own group
            // handling, such as collapsing.
            convertView.setClickable(true);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.select_list_group_item_name_tv);
        tvName.setText(this.getGroup(groupPosition).getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PatientItemView itemView;
        if (convertView == null) {
            itemView = new PatientItemView(mContext);
            // The padding is set only when a row is created, so recycled rows keep it without
            // resetting.
            itemView.setRightPadding(Utils.dip2px(mContext, 10));
        } else {
            itemView = (PatientItemView) convertView;
        }

        PatientChildChooseOption chooseOption = this.getChild(groupPosition, childPosition);
        itemView.update(chooseOption.getPatient(), isScrolling);
        return itemView;
    }

    @Override
    public void configurePinnedExpandableHeader(View header, int groupPosition, int childPosition, int alpha) {
        // A negative position means no group is at the top, so the header is left unchanged.
        if (groupPosition < 0) {
            return;
        }

        TextView nameTV = (TextView) header.findViewById(R.id.select_list_group_item_name_tv);
        String categoryName = getGroup(groupPosition).getName();
        // Comparing first skips setText on frames where the same group stays pinned; the text is
        // trimmed before it is compared with the untrimmed name.
        if (!nameTV.getText().toString().trim().equals(categoryName)) {
            nameTV.setText(categoryName);
        }
    }

    @Override
    public int getPinnedExpandableHeaderState(int groupPosition, int childPosition) {
        final int childCount = getChildrenCount(groupPosition);

        // -1代表没有header，0代表全部收起，2代表最后一个child，1代表是中间的child
        if (childPosition == childCount - 1) {
            return 2;
        }

        if (childPosition == -1 && !pinnedElv.isGroupExpanded(groupPosition)) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // Returns 0 for every group, with no dependence on position.
        return 0;
    }
}
