/*
 * Dialog that shows the yf_layout_loading content. Every constructor sets that layout; the
 * one-argument form applies the yf_LoadingDialog style, and the others take the theme or cancel
 * behaviour from the caller.
 */
package com.landelin.yifeng.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.landelin.yifeng.R;

/**
 * 加载中Dialog
 */
public class YFLoadingDialog extends Dialog {
    public YFLoadingDialog(Context context) {
        super(context, R.style.yf_LoadingDialog);
        setContentView(R.layout.yf_layout_loading);
    }

    public YFLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.yf_layout_loading);
    }

    protected YFLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContentView(R.layout.yf_layout_loading);
    }

}
