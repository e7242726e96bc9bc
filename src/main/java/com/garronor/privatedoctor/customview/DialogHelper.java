package com.garronor.privatedoctor.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

/**
 * A message dialog with up to two buttons: the right one (confirm) and the left one (cancel).
 * A button whose text is null is hidden; a click closes the dialog and then tells the listener.
 */
public class DialogHelper extends Dialog {

    public DialogHelper(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
    }

    public static DialogHelper createDialog(Context context, String title, String message, String rightText,
                                            String leftText, final OnButtonClickListener listener) {
        final DialogHelper dialog = new DialogHelper(context);
        bind(dialog, title, message, rightText, leftText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener == null) {
                    return;
                }
                if (v.getId() == R.id.dialog_confirm_right_btn) {
                    listener.onRightBtnClick(v);
                } else {
                    listener.onLeftBtnClick(v);
                }
            }
        });
        return dialog;
    }

    /** Fills the title, message and buttons of a dialog_confirm layout. */
    static void bind(Dialog dialog, String title, CharSequence message, String rightText, String leftText,
                     View.OnClickListener onClick) {
        setText((TextView) dialog.findViewById(R.id.dialog_confirm_title_tv), title);
        setText((TextView) dialog.findViewById(R.id.dialog_confirm_message_tv), message);
        TextView right = (TextView) dialog.findViewById(R.id.dialog_confirm_right_btn);
        TextView left = (TextView) dialog.findViewById(R.id.dialog_confirm_left_btn);
        setText(right, rightText);
        setText(left, leftText);
        right.setOnClickListener(onClick);
        left.setOnClickListener(onClick);
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Override the button that matters; both do nothing by default. */
    public static class OnButtonClickListener {
        public void onLeftBtnClick(View view) {
        }

        public void onRightBtnClick(View view) {
        }
    }
}
