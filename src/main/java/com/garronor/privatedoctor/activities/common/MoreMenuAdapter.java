/*
 * Fills a popup list with MoreMenuItem rows from the caller's list. Each row shows the icon and
 * title, plus a subtitle that is hidden when empty. Row ids are the items' own ids, so a click
 * listener receives the chosen item's id directly.
 */
package com.garronor.privatedoctor.activities.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

import java.util.List;

/**
 * Shows {@link MoreMenuItem}s in a popup list: icon, title and, when given, subtitle.
 */
public class MoreMenuAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MoreMenuItem> mItems;

    public MoreMenuAdapter(Context context, List<MoreMenuItem> items) {
        mContext = context;
        // The list is kept as passed, not copied, so later changes need notifyDataSetChanged.
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public MoreMenuItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // AdapterView click callbacks get this value as their id argument.
        return mItems.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are refilled, so every field, including visibility, must be set on each
        // call.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.common_more_menu_item, null);
        MoreMenuItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_more_menu_icon)).setImageResource(item.getIconResId());
        ((TextView) view.findViewById(R.id.tv_more_menu_title)).setText(item.getTitle());
        TextView subTitle = (TextView) view.findViewById(R.id.tv_more_menu_sub_title);
        subTitle.setText(item.getSubTitle());
        // A null or empty subtitle hides the view, so the row has no blank line. Visibility is set
        // both ways because rows are reused.
        subTitle.setVisibility(TextUtils.isEmpty(item.getSubTitle()) ? View.GONE : View.VISIBLE);
        return view;
    }
}
