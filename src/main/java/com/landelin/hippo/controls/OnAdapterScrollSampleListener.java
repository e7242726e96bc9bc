package com.landelin.hippo.controls;

import android.widget.AbsListView;

/**
 * Scroll listener of an adapter's list with hooks to override: onBottomWhenScrollIdle when the
 * list stops at its last item (e.g. to load more), onTopWhenScrollIdle when it stops at the top.
 */
public class OnAdapterScrollSampleListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || view.getCount() == 0) {
            return;
        }
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            onBottomWhenScrollIdle(view);
        } else if (view.getFirstVisiblePosition() == 0) {
            onTopWhenScrollIdle(view);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onBottomWhenScrollIdle(AbsListView view) {
    }

    public void onTopWhenScrollIdle(AbsListView view) {
    }
}
