package com.landelin.hippo.controls;

import android.view.View;

/**
 * Makes and fills one kind of child row of a BaseExpandTypeAdapter: the row view is made once
 * with its listeners (fitEvents), then filled for each position it shows (fitDatas).
 */
public interface ExpandChildAdapterTypeRender {
    View getConvertView();

    void fitEvents();

    void fitDatas(int groupPosition, int childPosition);
}
