/*
 * Fills a grid of tools, one TextView per MoreType, showing the tool's text above its icon. A tap
 * on a cell passes that cell's MoreType to the ToolClickListener given to the constructor.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;

import java.util.List;

/**
 * 效率工具格子：每格是工具的图标和名称，点中时交给 ToolClickListener
 */
public class ToolAdapter extends BaseAdapter {

    private final Context context;
    private final MoreChooseView.ToolClickListener listener;
    private final List<MoreType> tools;

    public ToolAdapter(Context context, MoreChooseView.ToolClickListener listener, List<MoreType> tools) {
        this.context = context;
        this.listener = listener;
        this.tools = tools;
    }

    @Override
    public int getCount() {
        return tools.size();
    }

    @Override
    public MoreType getItem(int position) {
        return tools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be a TextView made by this adapter, so the cast holds only
        // while the grid gets no other views.
        TextView view = (TextView) convertView;
        // Padding, centring and colour are set only when a cell is first made, because a recycled
        // cell keeps them.
        if (view == null) {
            view = new TextView(context);
            int padding = Utils.dip2px(context, 10f);
            view.setPadding(0, padding, 0, padding);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(context.getResources().getColor(R.color.black));
        }
        final MoreType tool = getItem(position);
        // Text, icon and click target are set on every call, because a recycled cell still shows
        // the tool it held before.
        view.setText(tool.getText());
        view.setCompoundDrawablesWithIntrinsicBounds(0, tool.getIcon(), 0, 0);
        // The listener captures this call's tool, so each cell reports the tool it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onToolClick(tool);
            }
        });
        return view;
    }
}
