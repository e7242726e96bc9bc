package com.garronor.privatedoctor.customview;

import android.content.Context;

/** The list divider of the theme between the rows of a RecyclerView, in its orientation (0 horizontal, 1 vertical). */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
