/*
 * Renders search results as an expandable list: each FriendSearchGroupOption becomes a header
 * showing its name, and each FriendSearchChildOption is drawn by a view chosen from its child
 * type. Contact, group and serial rows share FriendSearchItemView, friend and group message rows
 * share FriendMessageItemView, and More rows use SearchItemMoreView. The keyword stored by
 * setKeyword is passed to fillData for every row except More rows.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.MoreItemModel;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendMessageModel;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.GroupMessageModel;
import com.garronor.privatedoctor.activities.common.search.friend.view.FriendMessageItemView;
import com.garronor.privatedoctor.activities.common.search.friend.view.FriendSearchItemView;
import com.garronor.privatedoctor.activities.common.search.view.SearchItemMoreView;
import com.landelin.hippo.ui.controls.select.GroupListAdapter;

public class FriendSearchResultAdapter extends GroupListAdapter<FriendSearchChildOption<?>, FriendSearchGroupOption> {

    private final Context mContext;
    private final LayoutInflater mInflater;

    /**
     * Stays null until setKeyword is called, so rows drawn before then receive null as their
     * keyword.
     */
    private String mKeyword = null;

    public FriendSearchResultAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupTypeCount() {
        // The count follows the enum, giving one header view type per FriendSearchGroupOption.Type
        // value.
        return FriendSearchGroupOption.Type.values().length;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null)
        {
            // Inflated without a parent, so the layout parameters written on the item's root in
            // XML are not applied.
            convertView = mInflater.inflate(R.layout.select_list_group_item, null);
        }
        ((TextView)convertView.findViewById(R.id.select_list_group_item_name_tv)).setText(getGroup(groupPosition).getName());
        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        // The count follows the enum, giving one child view type per FriendSearchChildOption.Type
        // value.
        return FriendSearchChildOption.Type.values().length;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Dispatches on the row's child type. Each helper casts a recycled convertView to the
        // class it creates, so a recycled view must come from a row that uses the same view class.
        FriendSearchChildOption childOption = (FriendSearchChildOption) getChild(groupPosition, childPosition);
        switch (childOption.getFriendSearchChildType()) {
            case GROUP:
                return getGroupChatView(childOption, convertView);
            case FRIEND:
                return getFriendView(childOption, convertView);
            case FRIEND_MESSAGE:
                return getFriendMessageView(childOption, convertView);
            case GROUP_MESSAGE:
                return getGroupMessageView(childOption, convertView);
            case MORE:
                return getMoreView(childOption, convertView);
            case SERIAL:
                return getSerialView(childOption, convertView);
        }
        // Reached only by a type that has no case above, in which case the recycled view is
        // returned unchanged.
        return convertView;
    }

    /**
     * SERIAL rows carry the raw keyword string and use the same item view as contact and group
     * rows.
     */
    private View getSerialView(FriendSearchChildOption<String> childOption, View convertView) {
        FriendSearchItemView view;
        if (convertView == null) {
            view = new FriendSearchItemView(mContext);
        } else {
            view = (FriendSearchItemView) convertView;
        }
        view.fillData(childOption.getData(), mKeyword);
        return view;
    }

    /**
     * More rows get no keyword; the view is filled from the MoreItemModel alone.
     */
    private View getMoreView(FriendSearchChildOption<MoreItemModel> childOption, View convertView) {
        SearchItemMoreView view;
        if (convertView == null) {
            view = new SearchItemMoreView(mContext);
        } else {
            view = (SearchItemMoreView) convertView;
        }
        view.fillData(childOption.getData());
        return view;
    }

    /**
     * Shares FriendMessageItemView with friend message rows; the fillData overload is chosen by
     * the GroupMessageModel argument.
     */
    private View getGroupMessageView(FriendSearchChildOption<GroupMessageModel> childOption, View convertView) {
        FriendMessageItemView view;
        if (convertView == null) {
            view = new FriendMessageItemView(mContext);
        } else {
            view = (FriendMessageItemView) convertView;
        }
        view.fillData(childOption.getData(), mKeyword);
        return view;
    }

    /**
     * The fillData overload is chosen by the FriendMessageModel argument, while the recycled view
     * class is the same one used by group message rows.
     */
    private View getFriendMessageView(FriendSearchChildOption<FriendMessageModel> childOption, View convertView) {
        FriendMessageItemView view;
        if (convertView == null) {
            view = new FriendMessageItemView(mContext);
        } else {
            view = (FriendMessageItemView) convertView;
        }
        view.fillData(childOption.getData(), mKeyword);
        return view;
    }

    private View getGroupChatView(FriendSearchChildOption<GroupChatViewModel> childOption, View convertView) {
        FriendSearchItemView view;
        if (convertView == null) {
            view = new FriendSearchItemView(mContext);
        } else {
            view = (FriendSearchItemView) convertView;
        }
        view.fillData(childOption.getData(), mKeyword);
        return view;
    }

    private View getFriendView(FriendSearchChildOption<Friend> childOption, View convertView) {
        FriendSearchItemView view;
        if (convertView == null) {
            view = new FriendSearchItemView(mContext);
        } else {
            view = (FriendSearchItemView) convertView;
        }
        view.fillData(childOption.getData(), mKeyword);
        return view;
    }

    /**
     * Only rows drawn after this call use the new keyword, so it should be set for each new search
     * before the list redraws.
     */
    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }
}
