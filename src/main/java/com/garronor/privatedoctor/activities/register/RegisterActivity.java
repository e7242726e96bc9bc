/*
 * Collects the phone, SMS code and password and hands them to RegisterPresenter, which answers
 * through the RegisterViewer callbacks here. The mForgot flag, read once in onCreate, picks both
 * the texts and which presenter call the buttons make. A successful sign-up has no callback of its
 * own; only failures and a successful reset reach this screen.
 */
package com.garronor.privatedoctor.activities.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 注册页: a new doctor asks for the SMS code for the phone and signs up with it and a password.
 * A successful sign-up logs in; the LOGIN broadcast's receiver opens the next screen.
 * Opened by newForgotIntent, it is 忘记密码: the code for the doctor's phone sets a new password, then back to login.
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterViewer {

    private static final String EXTRA_FORGOT = "forgot";

    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPassword;
    /**
     * True only when the screen is opened through newForgotIntent; a plain launch without the
     * extra is sign-up.
     */
    private boolean mForgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mEtPhone = (EditText) findViewById(R.id.et_register_phone);
        mEtCode = (EditText) findViewById(R.id.et_register_code);
        mEtPassword = (EditText) findViewById(R.id.et_register_password);
        // Both ids are routed to onClick below; other clicks fall through to the base class.
        addOnClickListener(R.id.tv_register_send_code, R.id.btn_register);
        mForgot = getIntent().getBooleanExtra(EXTRA_FORGOT, false);
        if (mForgot) {
            ((TextView) findViewById(R.id.tv_register_title)).setText(R.string.forgot_password_title);
            mEtPassword.setHint(R.string.forgot_password_hint);
            ((TextView) findViewById(R.id.btn_register)).setText(R.string.forgot_password_button);
        }
    }

    @Override
    public void onClick(View v) {
        // The trimmed phone is read for both buttons; the password is not trimmed, so any spaces
        // in it are kept.
        String phone = mEtPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_register_send_code:
                if (TextUtils.isEmpty(phone)) {
                    showInfoDialog(R.string.login_account_empty);
                } else {
                    getPresenter().requestCode(phone, mForgot);
                }
                break;
            case R.id.btn_register:
                String code = mEtCode.getText().toString().trim();
                String password = mEtPassword.getText().toString();
                // The checks run in the order phone, code, password and stop at the first empty
                // one, showing only its dialog; nothing is sent until all three are filled.
                if (TextUtils.isEmpty(phone)) {
                    showInfoDialog(R.string.login_account_empty);
                } else if (TextUtils.isEmpty(code)) {
                    showInfoDialog(R.string.login_code_empty);
                } else if (TextUtils.isEmpty(password)) {
                    showInfoDialog(R.string.login_password_empty);
                } else {
                    if (mForgot) {
                        getPresenter().resetPassword(phone, password, code);
                    } else {
                        getPresenter().register(phone, password, code);
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onSendCodeSuccess() {
        showToastMessage(R.string.login_code_sent);
    }

    @Override
    public void onSendCodeFail(String msg) {
        // The server's message is shown as given, in a dialog.
        showInfoDialog(msg);
    }

    @Override
    public void onRegisterFail(String msg) {
        showInfoDialog(msg);
    }

    /**
     * Finishes after the toast, returning to the screen that opened this one.
     */
    @Override
    public void onResetPassword() {
        showToastMessage(R.string.forgot_password_done);
        finish();
    }

    @Override
    protected RegisterPresenter newPresenter() {
        return new RegisterPresenter(this);
    }

    public static Intent newForgotIntent(Context context) {
        return new Intent(context, RegisterActivity.class).putExtra(EXTRA_FORGOT, true);
    }
}
