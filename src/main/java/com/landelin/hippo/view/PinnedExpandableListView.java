/*
 * Draws a header pinned over the top of an ExpandableListView without adding it as a child: the
 * header is measured, laid out and drawn by hand. The list listens to its own scrolling, and each
 * scroll and each layout asks the adapter for the header state of the top row, then fills, moves,
 * shows or hides the header. A gesture that begins on the shown header is kept from the list, and
 * releasing it toggles the top group. The header only works when setAdapter gets an adapter that
 * implements PinnedExpandableHeaderAdapter.
 */
package com.landelin.hippo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the top group pinned above the list; the next
 * group's row pushes it up, and a tap on it collapses or expands its group. The adapter
 * supplies and fills the header through PinnedExpandableHeaderAdapter.
 */
public class PinnedExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface PinnedExpandableHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        View getHeaderView();

        /**
         * State of the header when the top row is (groupPosition, childPosition); childPosition
         * is -1 for a group row.
         */
        int getPinnedExpandableHeaderState(int groupPosition, int childPosition);

        /**
         * alpha runs from 0 to 255: it is 255 when the header is fully shown and less while the
         * next group pushes it up.
         */
        void configurePinnedExpandableHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupClickStatus(int groupPosition, int status);

        /**
         * 1 when the group was expanded by a click on the header, else 0.
         */
        int getGroupClickStatus(int groupPosition);
    }

    /**
     * Set only by setAdapter, and only when the adapter implements PinnedExpandableHeaderAdapter.
     */
    private PinnedExpandableHeaderAdapter mAdapter;
    private View mHeaderView;
    /**
     * True only after configureHeaderView has placed a non-null header, so dispatchDraw and
     * dispatchTouchEvent can use mHeaderView whenever this is set.
     */
    private boolean mHeaderVisible;
    /**
     * Fixed at ACTION_DOWN, so a whole gesture goes either to the header or to the list and is
     * never split between them.
     */
    private boolean mHeaderTouched;
    /**
     * The outside listener; scroll events reach it only through this view's own forwarding in
     * onScroll and onScrollStateChanged.
     */
    private OnScrollListener mOnScrollListener;

    public PinnedExpandableListView(Context context) {
        super(context);
        // Registers this view as its own scroll listener through super, because the overridden
        // setOnScrollListener only stores an outside listener.
        super.setOnScrollListener(this);
    }

    public PinnedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof PinnedExpandableHeaderAdapter) {
            mAdapter = (PinnedExpandableHeaderAdapter) adapter;
            setHeaderView(mAdapter.getHeaderView());
        }
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (view != null) {
            // measureChild reads the child's layout params, so the header needs them even though
            // it is never added to the view tree.
            view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setFadingEdgeLength(0);
        }
        // The header is measured and placed only in onMeasure and onLayout, so a new header waits
        // for the next layout pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs, so a MATCH_PARENT width gives the header the
            // list's width.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            // Rechecks the header after every layout, so it matches the top row even when no
            // scroll happened, such as after a group expands.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    private void configureHeaderView(int flatPosition) {
        // A flat position with no group or child behind it, such as a list header row, gives
        // PACKED_POSITION_VALUE_NULL and hides the pinned header.
        if (mHeaderView == null || mAdapter == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0
                || getExpandableListPosition(flatPosition) == PACKED_POSITION_VALUE_NULL) {
            mHeaderVisible = false;
            return;
        }
        long packed = getExpandableListPosition(flatPosition);
        int groupPosition = getPackedPositionGroup(packed);
        int childPosition = getPackedPositionChild(packed);
        int width = mHeaderView.getMeasuredWidth();
        int height = mHeaderView.getMeasuredHeight();
        switch (mAdapter.getPinnedExpandableHeaderState(groupPosition, childPosition)) {
            case PinnedExpandableHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedExpandableHeader(mHeaderView, groupPosition, childPosition, 255);
                // Moved only when its top is off, so an unchanged header is not laid out again on
                // every scroll.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, width, height);
                }
                mHeaderVisible = true;
                break;
            case PinnedExpandableHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                // Here the top row is the group's last child, and its bottom shows how far the
                // next group's row has risen.
                View first = getChildAt(0);
                int bottom = first == null ? height : first.getBottom();
                // Example: a 60 px header over a last child whose bottom is at 40 gives y = -20
                // and alpha 255 * 40 / 60 = 170; once that bottom is at 60 or more, y is 0 and
                // alpha is 255.
                int y = bottom < height ? bottom - height : 0;
                int alpha = height == 0 ? 255 : 255 * (height + y) / height;
                mAdapter.configurePinnedExpandableHeader(mHeaderView, groupPosition, childPosition, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, width, height + y);
                }
                mHeaderVisible = true;
                break;
            default:
                mHeaderVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // Drawn after the rows so it covers them, at the offset its last layout gave it.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The header runs from the top down to its bottom, which moves up while it is pushed, so a
        // touch at or above that bottom counts as on it.
        boolean onHeader = mHeaderVisible && ev.getY() <= mHeaderView.getBottom();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mHeaderTouched = onHeader;
        }
        if (!mHeaderTouched) {
            return super.dispatchTouchEvent(ev);
        }
        // Only a release still over the header toggles the group; sliding off first does nothing,
        // but the gesture stays consumed.
        if (ev.getAction() == MotionEvent.ACTION_UP && onHeader) {
            // The group of the top row is the one the header is showing.
            int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
            if (isGroupExpanded(groupPosition)) {
                collapseGroup(groupPosition);
                mAdapter.setGroupClickStatus(groupPosition, 0);
            } else {
                expandGroup(groupPosition);
                // Status 1 marks the group as expanded from the header, and the adapter keeps it
                // by group position.
                mAdapter.setGroupClickStatus(groupPosition, 1);
            }
            // setSelectedGroup brings the group's row to the top, so the header and the list agree
            // again.
            setSelectedGroup(groupPosition);
        }
        // Every event of a gesture that began on the header is consumed, so the list neither
        // scrolls nor clicks beneath it.
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header follows the first visible row before the outside listener hears of the
        // scroll.
        configureHeaderView(firstVisibleItem);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
