/*
 * Adds a fixed gap after each RecyclerView item, to its right for LinearLayoutManager.HORIZONTAL
 * or below it for VERTICAL. When built with a color, it also paints gap strips in that color in
 * onDraw.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid空隙
 *
 */
public class GridItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private int mSpaceSize;

    private int mOrientation;

    private Paint mPaint;


    public GridItemSpaceDecoration(Context context, @DimenRes int dimenResId, int orientation) {
        // Reads the gap as a pixel size from a dimension resource.
        mSpaceSize = context.getResources().getDimensionPixelSize(dimenResId);
        mOrientation = orientation;
    }

    public GridItemSpaceDecoration(int spaceSize, int orientation) {
        this.mSpaceSize = spaceSize;
        this.mOrientation = orientation;
    }

    public GridItemSpaceDecoration(int spaceSize, int orientation, int spaceColor) {
        this.mSpaceSize = spaceSize;
        this.mOrientation = orientation;
        // Only this constructor creates a paint; with the other two, mPaint stays null and onDraw
        // paints nothing.
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setColor(spaceColor);
        this.mPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any other orientation value leaves outRect as it was passed in.
        switch (mOrientation) {
            case LinearLayoutManager.HORIZONTAL :
                outRect.set(0 , 0 , mSpaceSize , 0);
                break;

            case LinearLayoutManager.VERTICAL :
                outRect.set(0 , 0 , 0 , mSpaceSize);
                break;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Strips are painted below and to the right of every child whatever the orientation,
            // starting past its bottom and right margins.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Draw horizontal decoration
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mSpaceSize;
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }

            // Draw vertical decoration
            top = child.getTop();
            // The right strip runs mSpaceSize past the child's bottom, so it also covers the
            // corner where the two strips meet. With right 100, no margin and an 8 px gap, it
            // spans x 100 to 108.
            bottom = child.getBottom() + mSpaceSize;
            left = child.getRight() + params.rightMargin;
            right = left + mSpaceSize;
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
