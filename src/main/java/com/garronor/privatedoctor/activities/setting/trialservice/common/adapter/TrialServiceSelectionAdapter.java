/*
 * RecyclerView adapter that shows a list of integer options, each as a SelectionView labelled with
 * its value and a unit. One item can be marked as recommended and one as checked, both by
 * position. The checked position is found from a value with indexOf, so values should be distinct.
 * The nested decoration puts a 10dp gap below each item.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.activities.setting.trialservice.common.view.SelectionView;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class TrialServiceSelectionAdapter extends RecyclerView.Adapter<TrialServiceSelectionAdapter.TrialServiceSelectionViewHolder> {

    private List<Integer> data = new ArrayList<>();
    /**
     * -1 means no item is recommended or checked, since no position equals -1.
     */
    private int recommendIndex = -1;
    private int checkedIndex = -1;
    private String unit;
    private Context context;

    public TrialServiceSelectionAdapter(Context context) {
        this.context = context;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCheckedOption(int option) {
        // Looks the option up by value, not by position. With data [3, 7, 14], setCheckedOption(7)
        // gives index 1, and a value not in the list, such as -1, gives -1. Call it after refresh,
        // because the index is taken from the list as it is now and is not recomputed.
        this.checkedIndex = data.indexOf(option);
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setRecommendIndex(int index) {
        this.recommendIndex = index;
    }

    public int getValue(int position) {
        return data.get(position);
    }

    public void refresh(List<Integer> list, String unit) {
        this.unit = unit;
        // A null or empty list keeps the old items and does not notify. The new unit is still
        // stored and appears at the next bind.
        if (ValueUtils.isEmpty(list)) return;

        this.data.clear();
        this.data.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public TrialServiceSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrialServiceSelectionViewHolder(new SelectionView(context));
    }

    @Override
    public void onBindViewHolder(TrialServiceSelectionViewHolder holder, int position) {
        holder.selectionView.setRecommendStatus(position == recommendIndex);
        holder.selectionView.setStatus(position == checkedIndex);
        // Example: value 7 with unit "天" shows as "7天". A null unit would print as the text null.
        holder.selectionView.setOptionValue(String.format("%d%s", data.get(position), unit));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class TrialServiceSelectionViewHolder extends RecyclerView.ViewHolder {
        SelectionView selectionView;

        public TrialServiceSelectionViewHolder(SelectionView itemView) {
            super(itemView);
            selectionView = itemView;
        }
    }

    public static class TrialServiceSelectionViewDecoration extends RecyclerView.ItemDecoration {

        private Context context;

        public TrialServiceSelectionViewDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int spacing = Utils.dip2px(context, 10f);
            // Only the bottom edge gets spacing, 10dp converted to pixels for the screen density.
            outRect.set(0, 0, 0, spacing);
        }
    }

}
