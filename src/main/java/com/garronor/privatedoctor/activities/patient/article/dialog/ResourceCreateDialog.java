package com.garronor.privatedoctor.activities.patient.article.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.garronor.privatedoctor.R;

/**
 * The ways to add a resource: photo, link, computer web page, email.
 */
public class ResourceCreateDialog extends Dialog implements View.OnClickListener {

    public interface CreateDialogListener {
        void showPhotoMenu();

        void openCreateByLink();

        void openCreateByWeb();

        void openCreateByEmail();
    }

    private final CreateDialogListener mListener;

    public ResourceCreateDialog(Context context, CreateDialogListener listener) {
        super(context);
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.patient_article_resource_create_dialog);
        findViewById(R.id.tv_create_by_photo).setOnClickListener(this);
        findViewById(R.id.tv_create_by_link).setOnClickListener(this);
        findViewById(R.id.tv_create_by_computer).setOnClickListener(this);
        findViewById(R.id.tv_create_by_email).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_create_by_photo) {
            mListener.showPhotoMenu();
        } else if (id == R.id.tv_create_by_link) {
            mListener.openCreateByLink();
        } else if (id == R.id.tv_create_by_computer) {
            mListener.openCreateByWeb();
        } else if (id == R.id.tv_create_by_email) {
            mListener.openCreateByEmail();
        }
    }
}
