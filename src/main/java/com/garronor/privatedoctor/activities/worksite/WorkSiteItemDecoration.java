/*
 * Sets each row's bottom gap to the spacing the adapter reports for its layout position. Negative
 * positions, or a parent without an adapter, get no offset, and the cast expects the RecyclerView
 * to hold a WorkSiteAdapter.
 */
package com.garronor.privatedoctor.activities.worksite;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Desc: 「工作站」Item 间距
 */

public class WorkSiteItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int pos = layoutParams.getViewLayoutPosition();
        WorkSiteAdapter adapter = (WorkSiteAdapter) parent.getAdapter();
        if (null == adapter || pos < 0) {
            return;
        }
        outRect.bottom = adapter.getItemSpace(pos);
    }

}
