package com.garronor.privatedoctor.core.base;

import com.landelin.hippo.ui.TaskController;

import rx.Subscription;

/**
 * Presenter接口声明
 */
public interface AbstractPresenter<T extends BaseViewer> extends TaskController {

    /**
     * 获取这个Presenter所代表的Viewer
     * @return Viewer
     */
    T getViewer();

    /**
     * 订阅观察者
     * @param subscription
     */
    void subscribe(Subscription subscription);

}
