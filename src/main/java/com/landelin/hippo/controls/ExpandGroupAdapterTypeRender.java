package com.landelin.hippo.controls;

import android.view.View;

/**
 * As ExpandChildAdapterTypeRender, for group rows.
 */
public interface ExpandGroupAdapterTypeRender {
    View getConvertView();

    void fitEvents();

    void fitDatas(int groupPosition);
}
