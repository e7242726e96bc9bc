/*
 * A lightly dimmed loading dialog that ignores taps outside and has two labels, one for content
 * and one for progress. Both labels are taken from the inflated layout inside the constructor and
 * exposed through getters, so callers can update the texts while the dialog is on screen.
 */
package com.garronor.privatedoctor.controls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

/**
 * 带进度提示label的加载框
 */
public class ProgressLoadingDialog extends Dialog {

    private TextView contentTv;

    public TextView getContentTv() {
        return contentTv;
    }

    /**
     * Only replaces the stored reference, and the dialog's view tree is not touched, so a view
     * passed here is not shown unless it already belongs to the layout.
     */
    public void setContentTv(TextView contentTv) {
        this.contentTv = contentTv;
    }

    public TextView getProgressTv() {
        return progressTv;
    }

    private TextView progressTv;

    public ProgressLoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.15f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading_progress_dialog, null);
        // The views are looked up on the inflated view before setContentView, so getContentTv and
        // getProgressTv return usable views right after construction, without waiting for
        // onCreate.
        contentTv = (TextView)view.findViewById(R.id.loading_progress_dialog_content_tv);
        progressTv = (TextView)view.findViewById(R.id.loading_progress_dialog_progress_tv);
        setContentView(view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
