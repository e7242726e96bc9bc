/*
 * Adds a fixed pixel gap after each item and draws nothing. The gap goes below the item for
 * VERTICAL and to its right for HORIZONTAL.
 */
package com.landelin.zy.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ZYSpaceDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    private int mOrientation;

    private int mSpace;

    public ZYSpaceDecoration(int orientation, int space) {
        mSpace = space;
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any other value is rejected, so the constructor also throws for an unknown orientation.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (mOrientation == VERTICAL) {
            // The last item gets the gap too, since no position check is made.
            outRect.set(0, 0, 0, mSpace);
        } else {
            outRect.set(0, 0, mSpace, 0);
        }
    }
}
