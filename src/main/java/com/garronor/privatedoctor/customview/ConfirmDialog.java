package com.garronor.privatedoctor.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.garronor.privatedoctor.R;

/**
 * A question with a confirm and a cancel button (a null text hides that button). A click closes
 * the dialog and then tells the listener which answer was given.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final DialogClickListener mListener;

    public ConfirmDialog(Context context, String title, CharSequence message, String confirmText,
                         String cancelText, DialogClickListener listener) {
        super(context);
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        DialogHelper.bind(this, title, message, confirmText, cancelText, this);
    }

    public static ConfirmDialog create(Context context, String title, CharSequence message, String confirmText,
                                       String cancelText, DialogClickListener listener) {
        return new ConfirmDialog(context, title, message, confirmText, cancelText, listener);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.dialog_confirm_right_btn) {
            mListener.onConfirm(this);
        } else {
            mListener.onCancel(this);
        }
    }

    public interface DialogClickListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /** A DialogClickListener that needs only the answers it overrides. */
    public static class ConfirmDialogListener implements DialogClickListener {
        @Override
        public void onConfirm(Dialog dialog) {
        }

        @Override
        public void onCancel(Dialog dialog) {
        }
    }
}
