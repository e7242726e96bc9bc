/*
 * Gives a BaseAdapter a ScrollState on its list, so rows can ask isScrolling and the adapter
 * refreshes itself when scrolling stops.
 */
package com.landelin.hippo.controls;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * BaseAdapter that knows whether its list is scrolling (see ScrollState).
 */
public abstract class ABaseAdapter extends BaseAdapter {
    private final ScrollState mScrollState;

    public ABaseAdapter(AbsListView listView) {
        // Takes over the list's scroll listener. Use setOnAdapterScrollListener instead of setting
        // one on the list.
        mScrollState = new ScrollState(listView, this);
    }

    public boolean isScrolling() {
        return mScrollState.scrolling;
    }

    public void setOnAdapterScrollListener(AbsListView.OnScrollListener listener) {
        mScrollState.listener = listener;
    }
}
