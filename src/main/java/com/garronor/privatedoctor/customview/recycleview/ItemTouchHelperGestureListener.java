/*
 * Maps each gesture callback to the RecyclerView item under the touch. findViewHolder finds the
 * child view at the event's coordinates and then its ViewHolder, which the subclass's onDown,
 * onItemClick or onItemLongClick receives. A touch over no item reaches none of them.
 */
package com.garronor.privatedoctor.customview.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the gestures of a RecyclerView into gestures on the item under them: press, tap and long
 * press. A gesture outside every item is dropped.
 */
public abstract class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final RecyclerView mRecyclerView;

    public ItemTouchHelperGestureListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    private RecyclerView.ViewHolder findViewHolder(MotionEvent e) {
        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : mRecyclerView.getChildViewHolder(child);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        RecyclerView.ViewHolder vh = findViewHolder(e);
        if (vh != null) {
            onDown(vh);
        }
        // Returns false whether or not an item was found, so the press is reported to the subclass
        // but not claimed as handled.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        RecyclerView.ViewHolder vh = findViewHolder(e);
        // The subclass's result becomes the tap's result, and a tap over no item gives false.
        return vh != null && onItemClick(vh);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        RecyclerView.ViewHolder vh = findViewHolder(e);
        if (vh != null) {
            onItemLongClick(vh);
        }
    }

    protected abstract boolean onItemClick(RecyclerView.ViewHolder vh);

    protected abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    protected abstract void onDown(RecyclerView.ViewHolder vh);
}
