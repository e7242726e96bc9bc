/*
 * Shows each ChatAdapterItem's title in a one-line platform row. A null list counts as empty. Each
 * row's id is the item's action id, so click handlers receive the action.
 */
package com.garronor.privatedoctor.activities.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The titles of a chat screen's top-right menu; a screen without entries gives null.
 */
public class MorePopupAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ChatAdapterItem> mItems;

    public MorePopupAdapter(Context context, List<ChatAdapterItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem is never called on it.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public ChatAdapterItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The action id becomes the row id handed to click listeners.
        return getItem(position).getActionId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the root view of simple_list_item_1 is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).getTitle());
        return view;
    }
}
