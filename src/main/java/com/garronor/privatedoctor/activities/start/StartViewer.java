package com.garronor.privatedoctor.activities.start;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 启动页观察者
 */
public interface StartViewer extends Viewer{

    /**
     * 页面跳转
     */
    void toNextActivity();
}
