package com.landelin.yifeng.ui.home;

import com.landelin.yifeng.ui.Viewer;

/**
 * The drug home screen; its reload action is bound in yf_activity_home.
 */
public interface YFHomeViewer extends Viewer {

    void onReloadClick();
}
