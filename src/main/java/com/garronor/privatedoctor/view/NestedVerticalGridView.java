package com.garronor.privatedoctor.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A grid of navigation cells, four a row as on the home page, inside a list that scrolls: the
 * grid itself does not scroll.
 */
public class NestedVerticalGridView extends RecyclerView {

    public NestedVerticalGridView(Context context) {
        this(context, null);
    }

    public NestedVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        setNestedScrollingEnabled(false);
    }
}
