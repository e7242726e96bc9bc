package com.landelin.yifeng.ui;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * @description 参照“Presenter”设计
 * 处理所有关于UI的操作接口
 *
 * -----------------------------------------------
 *
 * 基本交互
 * 1. Viewer-#->Presenter 此方法在Presenter中已实现,
 *                      通过持有一个实现类的引用进行对接口的响应
 *
 * 2. Viewer-->Product:Presenter_接口_getPresenter().someMethod()
 *
 * P.S.--> 规则:
 *          Viewer中定义的都是关于View-UI层的操作，
 *          Presenter中定义的则是Viewer层可用，但非View-UI层的操作
 *          Viewer目的来源:Presenter执行之后解决View层的事件协回调
 */
public interface Viewer {

    /**
     * 获取上下文场景
     * @return 一般为{@link android.app.Activity}
     */
    Context getContext();

    /**
     * Presenter calls this when a synchronous request fails, so implementations must cope with no
     * dialog showing.
     */
    void cancelLoadingDialog();

    void showToastMessage(@StringRes int messageId);

    void showToastMessage(CharSequence message);

    void showLoadingDialog();

    void showLoadingDialog(boolean cancelable);
}
