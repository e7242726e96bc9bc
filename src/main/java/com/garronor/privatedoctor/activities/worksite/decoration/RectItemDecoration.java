/*
 * Outlines every attached child with four lines in the common divider color. The outline is
 * redrawn on each draw pass from each child's current position and size.
 */
package com.garronor.privatedoctor.activities.worksite.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garronor.privatedoctor.R;

/**
 * Draws a border around each item.
 */

public class RectItemDecoration extends RecyclerView.ItemDecoration{

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The Paint is recreated and recolored on every draw pass.
        Paint mPaint = new Paint();

        mPaint.setColor(parent.getContext().getResources().getColor(R.color.common_divider));

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // Positions include translation, so outlines follow children while they animate.
            float left = child.getX();
            float top = child.getY();

            int childWidth = child.getWidth();
            int childHeight = child.getHeight();

            // Where two children touch, their shared edge lands on the same coordinates, so
            // adjacent borders overlap instead of doubling.
            c.drawLine(left, top, left + childWidth, top, mPaint); // top

            c.drawLine(left, top, left, top + childHeight, mPaint); // left

            c.drawLine(left + childWidth, top, left + childWidth, top + childHeight, mPaint); // right

            c.drawLine(left, top + childHeight, left + childWidth, top + childHeight, mPaint); // bottom
        }
        super.onDraw(c, parent, state);
    }
}
