/*
 * As ABaseAdapter, for expandable lists: ScrollState tracks scrolling and refreshes this adapter
 * when the list comes to rest.
 */
package com.landelin.hippo.controls;

import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

/**
 * BaseExpandableListAdapter that knows whether its list is scrolling (see ScrollState).
 */
public abstract class ABaseExpandableListAdapter extends BaseExpandableListAdapter {
    private final ScrollState mScrollState;

    public ABaseExpandableListAdapter(AbsListView listView) {
        // Replaces the list's scroll listener with ScrollState.
        mScrollState = new ScrollState(listView, this);
    }

    public boolean isScrolling() {
        return mScrollState.scrolling;
    }

    public void setOnAdapterScrollListener(AbsListView.OnScrollListener listener) {
        // This listener receives every scroll event after ScrollState has updated its own state.
        mScrollState.listener = listener;
    }
}
