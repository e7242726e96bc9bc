/*
 * Gives empty onResponse and onFailure bodies so a caller can override only one, while the base
 * class still dismisses the loading dialog and shows server tips.
 */
package com.landelin.yifeng.work;

import com.landelin.yifeng.ui.Viewer;
import com.landelin.yifeng.work.pojo.YFResponse;

public class RequestCallbackAdapter<V extends Viewer, T extends YFResponse> extends YFRequestCallback<V, T> {
    public RequestCallbackAdapter(V viewer) {
        super(viewer);
    }

    @Override
    public void onResponse(V viewer, T response) {

    }

    @Override
    public void onFailure(V viewer, Throwable e) {

    }
}
