/*
 * Passes a tap in the work site's tool grid to WorkSiteHeaderView.onToolClick. The tapped item is
 * fetched from the adapter by position, and any item that is not a MoreType is ignored.
 */
package com.garronor.privatedoctor.activities.worksite.views;

import android.view.View;
import android.widget.AdapterView;

import com.garronor.privatedoctor.activities.chat.controls.MoreType;

/**
 * 工作站效率工具格子的点击：把点中的工具交给 WorkSiteHeaderView.onToolClick
 */
class ToolItemClickListener implements AdapterView.OnItemClickListener {

    private final WorkSiteHeaderView view;

    ToolItemClickListener(WorkSiteHeaderView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof MoreType) {
            view.onToolClick((MoreType) item);
        }
    }
}
