/*
 * Adds a fixed gap after each RecyclerView item: on the right edge for the horizontal orientation
 * and on the bottom edge for the vertical one. An orientation value other than these two leaves
 * the offsets untouched.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpaceSize;

    private int mOrientation;

    public SpaceItemDecoration(Context context, @DimenRes int spaceSize, int orientation) {
        // The dimension resource is turned into whole pixels once, at construction.
        mSpaceSize = context.getResources().getDimensionPixelSize(spaceSize);
        mOrientation = orientation;
    }

    public SpaceItemDecoration(int spaceSize, int orientation) {
        mSpaceSize = spaceSize;
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, a gap of 8 px with HORIZONTAL gives every item, the last one included, a
        // right offset of 8 and no other offsets.
        switch (mOrientation) {
            case LinearLayoutManager.HORIZONTAL:
                outRect.set(0, 0, mSpaceSize, 0);
                break;
            case LinearLayoutManager.VERTICAL:
                outRect.set(0, 0, 0, mSpaceSize);
                break;
        }
    }
}
