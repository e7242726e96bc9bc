/*
 * Declares callbacks that supply a header View, take a height, and receive a View with an int
 * state.
 */
package com.landelin.hippo.ui.controls.refreshablelistview;

import android.view.View;

public interface RefreshableHelper {
    View onInitRefreshHeaderView();
    boolean onInitRefreshHeight(int height);
    void onRefreshStateChanged(View view, int state);
}
