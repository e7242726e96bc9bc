/*
 * Lays out one page of the more panel as plain TextViews, each with its icon drawn above its
 * centered label. The list and the listener are held exactly as passed. Tapping a bound row hands
 * its InputMoreItem to the listener; if the listener is null, taps do nothing.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;

import java.util.List;

/**
 * “更多”面板一页里的功能项：图标在上，名称在下；点中时交给 InputMoreItemClickListener
 */
class MoreItemAdapter extends RecyclerView.Adapter<MoreItemAdapter.ItemHolder> {

    private final Context context;
    private final List<InputMoreItem> items;
    private final MoreChooseView.InputMoreItemClickListener listener;

    MoreItemAdapter(Context context, List<InputMoreItem> items, MoreChooseView.InputMoreItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = Utils.dip2px(context, 8f);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.black));
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Declared final so the click listener below can capture it.
        final InputMoreItem item = items.get(position);
        TextView view = (TextView) holder.itemView;
        // Items from the server carry a name; local ones a string resource.
        if (item.getText() != 0) {
            view.setText(item.getText());
        } else {
            view.setText(item.getName());
        }
        // Puts the icon resource in the top slot of the compound drawables; an icon id of 0 shows
        // no image.
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
