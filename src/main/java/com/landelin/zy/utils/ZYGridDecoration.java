/*
 * Grid decoration that separates cells with one-pixel lines. getItemOffsets opens a 1px gap to the
 * left of every cell outside the first column and above every cell outside the first row. onDraw
 * paints the drawable as 1px lines under and to the right of each visible child. The RecyclerView
 * must use a GridLayoutManager.
 */
package com.landelin.zy.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ZYGridDecoration extends RecyclerView.ItemDecoration {

    private Drawable drawable;

    public ZYGridDecoration(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int itemSpanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        int itemCount =
                ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        // The column is the adapter position modulo the span count, which holds when each item
        // takes one span. With 3 spans, position 4 gets both the left and top gap, while position
        // 0 gets neither.
        if (itemCount % itemSpanCount != 0) {
            outRect.left = 1;
        }

        if (itemCount >= itemSpanCount) {
            outRect.top = 1;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int parentLeft = parent.getPaddingLeft();
        int parentRight = parent.getWidth() - parent.getPaddingRight();

        int parentTop = parent.getPaddingTop();
        int parentBottom = parent.getHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // Both lines run across the whole padded parent, not just the child, so lines from
            // neighbouring cells lie on top of each other.
            drawable.setBounds(parentLeft, child.getBottom(), parentRight, child.getBottom() + 1);
            drawable.draw(c);

            drawable.setBounds(child.getRight(), parentTop, child.getRight() + 1, parentBottom);
            drawable.draw(c);
        }
    }
}
