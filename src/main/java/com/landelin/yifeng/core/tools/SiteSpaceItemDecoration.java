/*
 * Supplies a RecyclerView item decoration that pads one chosen side of every item by a fixed
 * offset.
 */
package com.landelin.yifeng.core.tools;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 为布局的各个边添加space
 */
public class SiteSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int SITE_TOP = 0;
    public static final int SITE_LEFT = 1;
    public static final int SITE_RIGHT = 2;
    public static final int SITE_BOTTOM = 3;

    /**
     * Holds one of the SITE_ constants, and any other value leaves outRect untouched.
     */
    private int mSide;
    private int mSpace;

    /**
     * 默认的构造器
     *
     * @param side 0 上边 1 左边 2 右边 3 下边
     * @param space 间隙
     */
    public SiteSpaceItemDecoration(int side, int space) {
        this.mSide = side;
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Writes only the chosen side and leaves the other three as they arrive. For example,
        // space 8 with SITE_LEFT gives every item a left offset of 8.
        switch (mSide) {
            case SITE_TOP:
                outRect.top = mSpace;
                break;
            case SITE_LEFT:
                outRect.left = mSpace;
                break;
            case SITE_RIGHT:
                outRect.right = mSpace;
                break;
            case SITE_BOTTOM:
                outRect.bottom = mSpace;
                break;
        }
    }
}
