/*
 * Lets the doctor change the password. onCreate finds the three fields and registers the button,
 * and onClick checks the input locally before sending the old and new passwords through the
 * presenter. Only a success response closes the screen; a failure keeps it open and shows the
 * server's message.
 */
package com.garronor.privatedoctor.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorService;

/**
 * 修改密码: the old password and the new one twice; the server checks the old one.
 */
public class ModifyPasswordActivity extends BaseActivity<Presenter<Viewer>> {

    private EditText mEtOld;
    private EditText mEtNew;
    private EditText mEtConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setTitle(R.string.modify_password_title);
        mEtOld = (EditText) findViewById(R.id.et_old_password);
        mEtNew = (EditText) findViewById(R.id.et_new_password);
        mEtConfirm = (EditText) findViewById(R.id.et_confirm_password);
        addOnClickListener(R.id.btn_modify_password);
    }

    @Override
    public void onClick(View v) {
        // Other clicks go to the base activity's handling.
        if (v.getId() != R.id.btn_modify_password) {
            super.onClick(v);
            return;
        }
        String oldPwd = mEtOld.getText().toString();
        String newPwd = mEtNew.getText().toString();
        // Emptiness is checked before the match, and nothing is trimmed, so a password made of
        // spaces counts as given.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            showInfoDialog(R.string.modify_password_empty);
        } else if (!newPwd.equals(mEtConfirm.getText().toString())) {
            showInfoDialog(R.string.modify_password_mismatch);
        } else {
            // The request is built from the DoctorService interface and queued by the presenter;
            // the callback gets this activity as its viewer.
            getPresenter().enqueue(XRWrapper.createService(DoctorService.class).newPassword(oldPwd, newPwd),
                    new RequestCallback<Viewer, XRResponse>(this) {
                        @Override
                        public void onResponse(XRResponse response) {
                            if (response.isSuccess()) {
                                showToastMessage(R.string.modify_password_success);
                                finish();
                            } else {
                                showInfoDialog(response.getMsg());
                            }
                        }
                    });
        }
    }

    @Override
    protected Presenter<Viewer> newPresenter() {
        return new Presenter<Viewer>(this);
    }
}
