/*
 * RecyclerView decoration that adds a fixed gap of mSpace between items, on the top edge for
 * vertical lists and on the left edge otherwise.
 */
package com.garronor.privatedoctor.core.support;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 根据方向为除第一个以外的元素设置间距。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    private int mOrientation;

    public SpaceItemDecoration(int orientation, int space) {
        this.mSpace = space;
        this.mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no gap, and neither does NO_POSITION (-1), which a view has when it no
        // longer has an adapter position.
        if(parent.getChildAdapterPosition(view) > 0){
            // Any orientation value other than VERTICAL gets the horizontal, left-edge gap.
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                outRect.top = mSpace;
            } else {
                outRect.left = mSpace;
            }
        }
    }
}
