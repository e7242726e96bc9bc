/*
 * Extends BaseViewer with the wider set of UI calls a screen offers its presenters. These are
 * loading dialogs that take a tip text or string resource and can be made cancelable, plus info,
 * item-list and confirm dialogs in several overloads. It also covers string lookup, sending a
 * broadcast with only an action and the application context. The confirm overloads add, in turn, a
 * cancel listener and a cancelable flag to the title, message and two button texts.
 */
package com.garronor.privatedoctor.core.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;

/**
 * Viewer公共接口
 * <p>
 * Function:
 * 1.显示/解散Loading
 * 2.获取上下文Context
 * 3.显示Toast
 *
 */
public interface Viewer extends BaseViewer {

    /**显示loading dialog...*/
    void showLoadingDialog(String tips);

    /**显示带有是否可以去掉的loading dialog*/
    void showLoadingDialog(String tips, boolean cancel);

    /**显示loading dialog*/
    void showLoadingDialog(int tipsResId);

    /**显示带有是否可以去掉的loading dialog*/
    void showLoadingDialog(int tipsResId, boolean cancel);

    /**弹出提示框*/
    void showInfoDialog(String info);

    /**弹出提示框*/
    void showInfoDialog(@StringRes int resId);

    /**弹出提示框*/
    void showInfoDialog(String info, String btn);

    /**弹出提示框*/
    void showInfoDialog(String title, String info, String btn);

    /**
     * Takes the items to list together with a standard dialog click listener that is told which
     * item was chosen.
     */
    void showItemDialog(CharSequence[] items, DialogInterface.OnClickListener listener);

    void showItemDialog(int itemsResId, DialogInterface.OnClickListener listener);

    /**弹出提问框*/
    void showConfirmDialog(String title, String msg, String onConfirm, String onCancel, DialogInterface.OnClickListener okClickListener);

    /**弹出提问框*/
    void showConfirmDialog(String title, String msg, String onConfirm, String onCancel, DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener);

    /**弹出提问框*/
    void showConfirmDialog(String title, String msg, String onConfirm, String onCancel, DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener, boolean cancelable);

    /**获取字符串资源*/
    String getResString(int resId);

    /**发送没有参数的广播*/
    void sendBroadcast(String broadcastAction);

    /**
     * Declared next to getContext from BaseViewer, so implementations supply both the screen's
     * context and the application context.
     */
    Context getApplicationContext();
}
