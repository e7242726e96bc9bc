/*
 * Turns raw RecyclerView touch events into item-level callbacks. Every intercepted event goes
 * through a GestureDetector, and its listener reports clicks, long presses and downs per
 * ViewHolder. Each hook forwards to its optional listener only if that listener is set, and it
 * reads the field when the gesture fires, so listeners can be set or replaced at any time. Release
 * is reported separately on ACTION_UP.
 */
package com.garronor.privatedoctor.customview.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class RecycleViewItemTouchListener implements RecyclerView.OnItemTouchListener{

    private OnRecycleViewItemClickListener itemClickListener;
    private OnRecycleViewItemLongClickListener itemLongClickListener;
    private OnRecycleViewTouchListener itemTouchListener;

    public void setItemClickListener(OnRecycleViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnRecycleViewItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setItemTouchListener(OnRecycleViewTouchListener itemTouchListener) {
        this.itemTouchListener = itemTouchListener;
    }

    private GestureDetector gestureDetector;

    public RecycleViewItemTouchListener(RecyclerView recyclerView){
        // The detector and its gesture listener are built around this one RecyclerView, so an
        // instance serves only the view passed in here.
        gestureDetector = new GestureDetector(recyclerView.getContext(),new ItemTouchHelperGestureListener(recyclerView) {
            @Override
            protected boolean onItemClick(RecyclerView.ViewHolder vh) {
                if (itemClickListener != null){
                    return itemClickListener.onItemClick(vh);
                }
                // With no click listener the hook reports false, so the click is not intercepted.
                return false;
            }

            @Override
            protected void onItemLongClick(RecyclerView.ViewHolder vh) {
                if (itemLongClickListener != null){
                    itemLongClickListener.onItemLongClick(vh);
                }
            }

            @Override
            protected void onDown(RecyclerView.ViewHolder vh) {
                if(itemTouchListener != null){
                    itemTouchListener.onDown(vh);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);

        if (MotionEvent.ACTION_UP == motionEvent.getAction() && itemTouchListener != null){
            itemTouchListener.onUp();
        }
        // Returning false never claims the gesture, so the RecyclerView and its children still
        // scroll and handle touches while the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
