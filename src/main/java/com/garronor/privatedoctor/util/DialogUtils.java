package com.garronor.privatedoctor.util;

import android.app.Activity;
import android.content.Context;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.landelin.hippo.utils.ValueUtils;

/**
 * 对话框工具
 */
public class DialogUtils {

    /**
     * A one-button dialog for a failed request: the server's message, else a text by code (0 means
     * no answer came), and the server's button text, else "确定". Null when the activity is
     * finishing, so nothing is shown on a closing window.
     */
    public static ConfirmDialog createErrorDialog(String msg, int code, String button, Context context,
                                                  ConfirmDialog.DialogClickListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        String message = msg;
        if (ValueUtils.isEmpty(message)) {
            message = code == 0 ? context.getString(R.string.error_dialog_network)
                    : context.getString(R.string.error_dialog_code, code);
        }
        String confirm = ValueUtils.isEmpty(button) ? context.getString(R.string.confirm) : button;
        return ConfirmDialog.create(context, null, message, confirm, null, listener);
    }
}
