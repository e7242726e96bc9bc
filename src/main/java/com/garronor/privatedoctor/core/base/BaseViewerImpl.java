/*
 * A BaseViewer that does nothing: the dialog and toast methods have empty bodies, and both
 * getContext and getString return null.
 */
package com.garronor.privatedoctor.core.base;

import android.content.Context;
import android.support.annotation.StringRes;

public class BaseViewerImpl implements BaseViewer {

    /**
     * 显示加载对话框.
     */
    @Override
    public void showLoadingDialog() {

    }

    /**
     * 显示一个提示性消息
     * @param msg 消息
     */
    @Override
    public void showToastMessage(String msg) {

    }

    /**
     * 显示一个提示性消息
     * @param msgResId 消息
     */
    @Override
    public void showToastMessage(int msgResId) {

    }

    /**
     * 解散加载对话框.
     */
    @Override
    public void cancelLoadingDialog() {

    }

    /**
     * 获取这个Viewer所在的上下文环境
     * @return 上下文
     */
    @Override
    public Context getContext() {
        // Anything that passes this on, such as the logout call in RequestCallback.shouldLogout,
        // gets null.
        return null;
    }


    @Override
    public String getString(@StringRes int resId) {
        return null;
    }
}
