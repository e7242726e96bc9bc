/*
 * Extends ListView with load-more, pull-to-refresh and back-to-top signals. The list is its own
 * scroll listener and forwards scroll events to the caller's listener. onScroll starts at most one
 * load at a time, guarded by mLoadingMore until setLoadMoreComplete(true), and reports when the
 * back-to-top state flips. onTouchEvent remembers where a touch began at the top and calls refresh
 * when the finger lifts far enough below that point. Auto loading is off until
 * setAutoLoadMore(true) is called.
 */
package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list that loads more when scrolled to its end (one load at a time, until setLoadMoreComplete),
 * refreshes when pulled down at its top, and says when a "back to top" button is worth showing.
 * A tapped item's position is handed on as its place in the adapter, the header views not counted.
 */
public class IntensifyListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The smallest downward drag, in dp, that counts as a refresh; it is converted to pixels with
     * the screen density when the finger lifts.
     */
    private static final int PULL_DISTANCE_DP = 80;
    /**
     * Back-to-top becomes worth showing once the first visible row index reaches this value.
     */
    private static final int BACK_TOP_POSITION = 10;

    private OnScrollListener mScrollListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnRefreshListener mRefreshListener;
    private OnBackTopStateChangeListener mBackTopListener;
    private boolean mAutoLoadMore;
    private boolean mLoadingMore;
    /**
     * Starts true, so a list that opens at its top sends no callback until it first scrolls past
     * the threshold.
     */
    private boolean mBackTopHidden = true;
    /**
     * -1 means no pull is being tracked.
     */
    private float mDownY = -1;

    public IntensifyListView(Context context) {
        this(context, null);
    }

    public IntensifyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The call goes to super because this class's own setOnScrollListener only stores the
        // listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The caller's listener is only forwarded to, so the list's own load-more and back-to-top
        // handling stays in place.
        mScrollListener = listener;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header, a tap on the first data row comes in as position 1 and is
                // passed on as 0. A tap on the header itself gives a negative position.
                listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnBackTopStateChangeListener(OnBackTopStateChangeListener listener) {
        mBackTopListener = listener;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /** The running load is over; the next scroll to the end may load again. */
    public void setLoadMoreComplete(boolean complete) {
        // Passing false marks a load as running instead, which blocks further loads.
        mLoadingMore = !complete;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Loads only when the list is longer than the screen and its last row is visible. For
        // example, 20 rows with 8 visible from row 12 gives 12 + 8 = 20 ≥ 20, so it loads. A list
        // that fits on the screen never loads by scrolling.
        if (mAutoLoadMore && !mLoadingMore && mLoadMoreListener != null && totalItemCount > 0
                && visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        }
        // A first visible row of 9 keeps it hidden, and 10 reports it as shown.
        boolean hidden = firstVisibleItem < BACK_TOP_POSITION;
        if (hidden != mBackTopHidden) {
            mBackTopHidden = hidden;
            if (mBackTopListener != null) {
                mBackTopListener.onBackTopStateChange(hidden);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts while the list is away from its top can never trigger a
                // refresh.
                mDownY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                float pull = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                // On a screen with density 2, the finger must lift more than 160 px below where it
                // went down, and the list must still be at its top.
                if (mDownY >= 0 && isAtTop() && ev.getY() - mDownY > pull && mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        // The event is always passed on, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // At the top means position 0 is first and its top edge is not above the top padding. An
        // empty list counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnBackTopStateChangeListener {
        void onBackTopStateChange(boolean hidden);
    }
}
