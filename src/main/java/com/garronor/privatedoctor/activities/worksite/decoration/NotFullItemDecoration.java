/*
 * Marks each visible item with a divider line along its right edge, shortened at both ends. On
 * every draw pass it walks the children currently attached to the RecyclerView and draws one line
 * per child with the common divider color. The inset comes from the distance given at
 * construction, converted by Utils.dip2px before use.
 */
package com.garronor.privatedoctor.activities.worksite.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.ResourceUtil;
import com.landelin.hippo.utils.Utils;

/**
 * Draws a vertical divider on the right of each item, inset by distance dp at top and bottom.
 */
public class NotFullItemDecoration extends RecyclerView.ItemDecoration{

    /**
     * Inset in dp, applied at both the top and the bottom of every line.
     */
    private final long distance;

    public NotFullItemDecoration(long distance) {
       this.distance = distance;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A new Paint is built and colored on each draw pass, so a change to the divider color
        // resource is picked up the next time the list draws.
        Paint mPaint = new Paint();
        mPaint.setColor(parent.getContext().getResources().getColor(R.color.common_divider));
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // getX and getY include any view translation, so the line moves with a child while it
            // is animating.
            float left = child.getX();
            float top = child.getY();
            int childWidth = child.getWidth();
            int childHeight = child.getHeight();

            // Example: a child at y=100, 80 px tall, whose inset converts to 10 px, gets a line
            // from y=110 to y=170 at x = left + width.
            c.drawLine(left + childWidth, top + Utils.dip2px(ResourceUtil.getContext(), distance), left + childWidth, top + childHeight - Utils.dip2px(ResourceUtil.getContext(), distance), mPaint);
        }
        super.onDraw(c, parent, state);
    }
}
