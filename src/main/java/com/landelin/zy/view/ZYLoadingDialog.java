/*
 * A plain Dialog that always shows the zy_layout_loading layout. The one-argument constructor
 * applies the zy_LoadingDialog style, and the others pass their theme or cancel settings on to
 * Dialog.
 */
package com.landelin.zy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.landelin.zy.R;

public class ZYLoadingDialog extends Dialog {


    public ZYLoadingDialog(Context context) {
        super(context, R.style.zy_LoadingDialog);
        setContentView(R.layout.zy_layout_loading);
    }

    public ZYLoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.zy_layout_loading);
    }


    protected ZYLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContentView(R.layout.zy_layout_loading);
    }
}
