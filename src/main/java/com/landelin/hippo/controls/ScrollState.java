/*
 * Records whether an adapter's list is scrolling and forwards every scroll callback to an optional
 * listener. When the list goes from moving to idle, it calls notifyDataSetChanged on the adapter,
 * so rows bound during the scroll are bound again.
 */
package com.landelin.hippo.controls;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;

/**
 * Follows the scrolling of an adapter's list: rows may skip heavy work (images) while
 * isScrolling, and are drawn again in full when the list comes to rest.
 */
class ScrollState implements AbsListView.OnScrollListener {
    /**
     * Held as Object because it is either a BaseAdapter or a BaseExpandableListAdapter. Only the
     * two adapter classes in this package create this class, passing themselves.
     */
    private final Object mAdapter;
    /**
     * Package-private so the adapters read it directly; false until the first state change.
     */
    boolean scrolling;
    AbsListView.OnScrollListener listener;

    ScrollState(AbsListView listView, Object adapter) {
        mAdapter = adapter;
        // With a null list, scrolling stays false and the listener is never called.
        if (listView != null) {
            listView.setOnScrollListener(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean wasScrolling = scrolling;
        // Both touch scrolling and flinging count as scrolling; only idle clears the flag.
        scrolling = scrollState != SCROLL_STATE_IDLE;
        // Refreshes only on the change from moving to idle, for example fling then idle. It does
        // not refresh on touch-scroll to fling, or on idle followed by idle.
        if (wasScrolling && !scrolling) {
            if (mAdapter instanceof BaseAdapter) {
                ((BaseAdapter) mAdapter).notifyDataSetChanged();
            } else {
                ((BaseExpandableListAdapter) mAdapter).notifyDataSetChanged();
            }
        }
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
