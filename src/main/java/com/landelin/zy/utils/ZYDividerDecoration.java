/*
 * Item decoration that reserves a one-pixel margin on every side of each item. It paints the given
 * drawable as a full-width horizontal line under each visible child.
 */
package com.landelin.zy.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ZYDividerDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    private int mOrientation = VERTICAL;

    private Drawable mDivider;

    public ZYDividerDecoration(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // A fixed 1px on all four sides, regardless of the divider's intrinsic height.
        outRect.right = 1;
        outRect.left = 1;
        outRect.bottom = 1;
        outRect.top = 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts just below the child's bottom margin and is as tall as the drawable.
            // A child bottom of 200, margin 4 and drawable height 2 give bounds from 204 to 206.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
