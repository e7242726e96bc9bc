/*
 * Backs a pinned-header expandable list where each group is one first-character key and its
 * children are that key's friends. setData replaces the groups but does not notify the list. The
 * list redraws on the next notifyDataSetChanged, such as the one fired when scrolling stops. The
 * adapter registers itself as the list's scroll listener, tracks whether the list is moving, and
 * passes that flag into each row's fillData. Row clicks and long clicks are forwarded to the
 * listener as group and child positions.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.allfriend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.model.view.doctor.DoctorFriendGroupPinyinSortableView;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.AllFriendItemView;
import com.landelin.hippo.view.PinnedBaseExpandableAdapter;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录 列表
 */
public class DoctorFriendAllFriendAdapter extends PinnedBaseExpandableAdapter
        implements AbsListView.OnScrollListener, PinnedExpandableListView.PinnedExpandableHeaderAdapter {
    /**
     * Never null, because it is created here and only cleared and refilled by setData.
     */
    private List<DoctorFriendGroupPinyinSortableView> allFriendList = new ArrayList<DoctorFriendGroupPinyinSortableView>();
    private LayoutInflater inflater;
    /**
     * True while the list is moving; every child row reads it when it is bound.
     */
    private boolean isScrolling = false;
    private OnFriendAllListItemClickListener onFriendAllListItemClickListener;

    public interface OnFriendAllListItemClickListener {
        void onItemClick(int groupPosition, int childPosition);
        void onLongItemClick(int groupPosition, int childPosition);
    }

    /**
     * Copies the caller's groups, so later changes to that list are not seen here until setData is
     * called again.
     */
    public void setData(List<DoctorFriendGroupPinyinSortableView> allLists){
        allFriendList.clear();
        allFriendList.addAll(allLists);
    }


    public DoctorFriendAllFriendAdapter(Context context, PinnedExpandableListView elv,OnFriendAllListItemClickListener onFriendAllListItemClickListener) {
        super(context, elv);
        // Takes over the list's single scroll listener slot, which onScrollStateChanged relies on
        // to track scrolling.
        elv.setOnScrollListener(this);
        inflater = LayoutInflater.from(context);
        this.onFriendAllListItemClickListener=onFriendAllListItemClickListener;
    }




    @Override
    public View getHeaderView() {
        return null;
    }

    // 2: header pushed up, 0: header gone, 1: header visible
    @Override
    public int getPinnedExpandableHeaderState(int groupPosition, int childPosition) {
        // The last child of a group returns 2 so the next group's header pushes the pinned one up.
        // Example: a group with 3 children returns 2 for child 2. An empty group has a last child
        // of -1, so its group row also returns 2 before the collapse check runs.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        }

        // A childPosition of -1 is the group row itself; a collapsed group shows no pinned header.
        if(childPosition == - 1 && ! pinnedElv.isGroupExpanded(groupPosition) ) {

            return 0;
        }
        return 1;
    }

    @Override
    public void configurePinnedExpandableHeader(View headerView, int groupPosition, int childPosition, int alpha) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE; redrawing here rebinds the visible rows with isScrolling false.
        if(scrollState == 0) {
            isScrolling = false;
            notifyDataSetChanged();
        }else {
            isScrolling = true;
        }
    }

    @Override
    public int getGroupCount() {
        return allFriendList == null ? 0 : allFriendList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if groupPosition is outside the current groups.
        return allFriendList.get(groupPosition).getDoctorFriendList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return allFriendList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return allFriendList.get(groupPosition).getDoctorFriendList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. Child ids repeat across groups, and ids shift when setData
        // changes the groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.select_list_group_item, null);
            view.setClickable(true);
        }
        TextView tv = (TextView) view.findViewById(R.id.select_list_group_item_name_tv);
        tv.setText(allFriendList.get(groupPosition).getKeyName());
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = new AllFriendItemView(mContext);
        }
        AllFriendItemView allFriendItemView = (AllFriendItemView) view;
        // Listeners are set again on every bind because the captured positions must match the
        // row's current place; a recycled view would otherwise report its old row.
        allFriendItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onFriendAllListItemClickListener!=null){
                    onFriendAllListItemClickListener.onLongItemClick(groupPosition,childPosition);
                }
                // Returning false leaves the long press unhandled, so the view may also deliver
                // the ordinary click on release.
                return false;
            }
        });
        allFriendItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFriendAllListItemClickListener!=null){
                    onFriendAllListItemClickListener.onItemClick(groupPosition,childPosition);
                }
            }
        });

        // Passes the current scroll flag so the item view can fill itself differently while the
        // list moves.
        allFriendItemView.fillData(allFriendList.get(groupPosition).getDoctorFriendList().get(childPosition), isScrolling);
        return view;
    }
}
