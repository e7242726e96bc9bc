/*
 * List adapter that shows a list of chosen friend options, one MultiFriendChooseItemView per
 * entry, redrawn whenever a new list is set.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ShareSelectFriendAdapter extends BaseAdapter{
    private List<FriendChildChooseOption> mSelectedFriends;
    private Context mContext;

    public ShareSelectFriendAdapter(Context context){
        mContext = context;
    }

    /**
     * The list is kept by reference; null is allowed and makes the adapter report no rows.
     */
    public void setSelectFriends(List<FriendChildChooseOption> selectFriends){
        this.mSelectedFriends = selectFriends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSelectedFriends != null ? mSelectedFriends.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mSelectedFriends != null ? mSelectedFriends.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast without a check, which holds because this adapter only ever
        // creates MultiFriendChooseItemView rows.
        if(convertView == null){
            convertView = new MultiFriendChooseItemView(mContext);
        }

        ((MultiFriendChooseItemView)convertView).fillData(mSelectedFriends.get(position));

        return convertView;
    }
}
