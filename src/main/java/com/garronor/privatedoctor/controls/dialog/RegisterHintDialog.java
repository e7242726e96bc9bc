/*
 * A centred, full-width dialog that asks the user to register. Each constructor stores the context
 * through init, and onCreate then calls initDialog. initDialog inflates the layout, colours marked
 * parts of the message, gives the start button a corner-rounded background and points both the
 * start button and the close icon at onClick, which only dismisses the dialog.
 */
package com.garronor.privatedoctor.controls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.ShapeUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ViewUtils;

/**
 * 提示注册
 */
public class RegisterHintDialog extends Dialog implements View.OnClickListener {

    /**
     * Stored by init from every constructor because initDialog runs later, in onCreate, and needs
     * it to inflate the layout and read strings.
     */
    private Context context;


    public RegisterHintDialog(Context context) {
        super(context, R.style.customDialogStyle);

        init(context);
    }

    public RegisterHintDialog(Context context, int theme) {
        super(context, theme);

        init(context);
    }

    protected RegisterHintDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    private void initDialog() {
        setCanceledOnTouchOutside(true);
        View rootView = LayoutInflater.from(context).inflate(R.layout.register_hint_dialog, null);
        TextView contentTv = (TextView)rootView.findViewById(R.id.register_hint_dialog_content_tv);
        // The string resource holds ${yellow_a} and ${yellow_b} markers. They are swapped for an
        // opening and a closing font tag, so Html.fromHtml shows the text between them in #FF9900.
        String content = context.getString(R.string.text_regsiter_hint_content)
                .replace("${yellow_a}","<font color=\"#FF9900\">")
                .replace("${yellow_b}","</font>");
        contentTv.setText(Html.fromHtml(content));
        Button startButton = (Button)rootView.findViewById(R.id.register_hint_dialog_start_btn);
        startButton.setOnClickListener(this);
        // Converts 4dp to pixels for the current screen density before it is handed to the
        // drawable as a corner radius.
        int radius = Utils.dip2px(context, 4);
        ViewUtils.setBackgroundDrawable(startButton, ShapeUtils.generateCornerShapeDrawable(Color.parseColor("#2198C8"), 0, 0, radius, radius));
        rootView.findViewById(R.id.register_hint_dialog_close_iv).setOnClickListener(this);
        setContentView(rootView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
        // Calling setLayout after setContentView makes the window as wide as the screen while its
        // height follows the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // This later call overrides the earlier true, so a tap outside does not close the dialog
        // and only the two controls dismiss it.
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View v) {

        // The start button and the close icon share one branch, so neither does more than dismiss,
        // and any other id is ignored.
        switch (v.getId()) {

            case R.id.register_hint_dialog_start_btn:
            case R.id.register_hint_dialog_close_iv:
                dismiss();
                break;

        }

    }
}
