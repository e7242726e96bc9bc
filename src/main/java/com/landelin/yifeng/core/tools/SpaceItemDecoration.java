/*
 * Supplies a RecyclerView item decoration that adds a fixed gap after each item along one axis.
 */
package com.landelin.yifeng.core.tools;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *  分割线
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mOrientation;
    private int mSpace;

    /**
     * 默认的构造器
     *
     * @param orientation 0 HORIZONTAL  or 1 VERTICAL
     * @param space 间隙
     */
    public SpaceItemDecoration(int orientation, int space) {
        this.mSpace = space;
        this.mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only VERTICAL gives a bottom gap, while HORIZONTAL and any other value give a right gap,
        // so space 8 used horizontally offsets each item's right edge by 8.
        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.bottom = mSpace;
        } else {
            outRect.right = mSpace;
        }
    }
}
