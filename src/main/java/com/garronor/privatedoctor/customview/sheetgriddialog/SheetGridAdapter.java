/*
 * Feeds a grid with one cell per item in the given list, in list order. Each cell is inflated from
 * the grid item layout once, then reused, and refilled with its item's picture and title on every
 * getView call.
 */
package com.garronor.privatedoctor.customview.sheetgriddialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

import java.util.List;

/**
 * The cells of the sheet's grid: each item's icon over its title, on the selector background
 * the dialog was given (0: none).
 */
class SheetGridAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<SheetGridItem> mItems;
    /**
     * A drawable resource id for each cell's background; 0 leaves the background the layout gives.
     */
    private final int mItemSelectorBg;

    SheetGridAdapter(Context context, List<SheetGridItem> items, int itemSelectorBg) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
        mItemSelectorBg = itemSelectorBg;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public SheetGridItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id stays valid only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pd_sheet_grid_item, parent, false);
            // Only newly inflated cells get the background; recycled cells keep the one they were
            // given here.
            if (mItemSelectorBg != 0) {
                convertView.setBackgroundResource(mItemSelectorBg);
            }
        }
        SheetGridItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.pd_sheet_grid_item_iv)).setImageResource(item.getPicResId());
        ((TextView) convertView.findViewById(R.id.pd_sheet_grid_item_tv)).setText(item.getTitle());
        return convertView;
    }
}
