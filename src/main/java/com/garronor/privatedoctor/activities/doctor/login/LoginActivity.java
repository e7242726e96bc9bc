/*
 * Collects an account and either a password or an SMS code, hands them to LoginPresenter, and
 * reacts to the presenter's outcomes through the LoginViewer methods. mCodeMode decides which of
 * the two forms is visible and which login call the login button makes, and setCodeMode keeps the
 * flag, both layouts and the switch label in step. On create the screen shows any error passed in
 * through newIntent, then asks the presenter for the login status and for the server's login
 * methods; that second answer shows or hides the one-tap phone login entry. Signing up and
 * recovering a password both open RegisterActivity.
 */
package com.garronor.privatedoctor.activities.doctor.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.LoginConfig;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.register.RegisterActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 登录页: password or SMS code login, the experience account, one-tap phone login and the way to
 * sign up. A successful login is announced by the LOGIN broadcast, whose receiver opens the next
 * screen.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginViewer {

    /**
     * The key newIntent writes and onCreate reads.
     */
    private static final String EXTRA_ERR_MESSAGE = "err_message";
    /**
     * Login method names, as the server's login config lists them.
     */
    private static final String METHOD_PASSWORD = "password";
    private static final String METHOD_CAPTCHA = "captcha";
    private static final String METHOD_PHONE = "phone";
    private static final String METHOD_EXPERIENCE = "experience";

    private EditText mEtAccount;
    private EditText mEtPassword;
    private EditText mEtCode;
    private EditText mEtPicCode;
    private ImageView mIvPicCaptcha;
    private TextView mTvSwitch;
    private View mPasswordLayout;
    private View mCodeLayout;
    private View mPicLayout;
    private View mQuickLogin;
    /**
     * Starts false, so the password form is used until setCodeMode changes it.
     */
    private boolean mCodeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEtAccount = (EditText) findViewById(R.id.et_login_account);
        mEtPassword = (EditText) findViewById(R.id.et_login_password);
        mEtCode = (EditText) findViewById(R.id.et_login_code);
        mEtPicCode = (EditText) findViewById(R.id.et_login_pic_code);
        mIvPicCaptcha = (ImageView) findViewById(R.id.iv_login_pic_captcha);
        mTvSwitch = (TextView) findViewById(R.id.tv_login_switch);
        mPasswordLayout = findViewById(R.id.ll_login_password);
        mCodeLayout = findViewById(R.id.ll_login_code);
        mPicLayout = findViewById(R.id.ll_login_pic);
        mQuickLogin = findViewById(R.id.tv_login_quick);
        addOnClickListener(R.id.btn_login, R.id.tv_login_switch, R.id.tv_login_experience, R.id.tv_login_quick,
                R.id.tv_login_send_code, R.id.iv_login_pic_captcha, R.id.tv_login_register, R.id.tv_login_forgot);

        String errMessage = getIntent().getStringExtra(EXTRA_ERR_MESSAGE);
        // A missing or empty message shows no dialog.
        if (!TextUtils.isEmpty(errMessage)) {
            showInfoDialog(errMessage);
        }
        getPresenter().checkLoginStatus();
        getPresenter().getLoginMethod();
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed on every click, including the ones that do not use it. Every path that
        // needs an account checks it for empty first.
        String account = mEtAccount.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_login:
                if (TextUtils.isEmpty(account)) {
                    showInfoDialog(R.string.login_account_empty);
                } else if (mCodeMode) {
                    String code = mEtCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        showInfoDialog(R.string.login_code_empty);
                    } else {
                        getPresenter().loginByCaptcha(account, code, METHOD_CAPTCHA);
                    }
                } else {
                    // Unlike the account and the code, the password is not trimmed. A password of
                    // only spaces passes the empty check and is sent as typed.
                    String password = mEtPassword.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        showInfoDialog(R.string.login_password_empty);
                    } else {
                        // The first argument is false here and true for the experience login
                        // below.
                        getPresenter().login(false, account, password, METHOD_PASSWORD);
                    }
                }
                break;
            case R.id.tv_login_switch:
                setCodeMode(!mCodeMode);
                break;
            case R.id.tv_login_send_code:
                if (TextUtils.isEmpty(account)) {
                    showInfoDialog(R.string.login_account_empty);
                } else {
                    // The picture code is sent as whatever that field holds, including an empty
                    // string when the picture row has not been shown.
                    getPresenter().requestMsgCaptcha(mEtPicCode.getText().toString().trim(), account);
                }
                break;
            case R.id.iv_login_pic_captcha:
                // Tapping the image fetches a fresh picture captcha.
                getPresenter().requestPicCaptcha();
                break;
            case R.id.tv_login_experience:
                // No account or password is taken from the form for this login.
                getPresenter().login(true, null, null, METHOD_EXPERIENCE);
                break;
            case R.id.tv_login_quick:
                if (TextUtils.isEmpty(account)) {
                    showInfoDialog(R.string.login_account_empty);
                } else {
                    getPresenter().quickLogin(this, account, METHOD_PHONE);
                }
                break;
            case R.id.tv_login_register:
                // The login screen stays, so back from signing up returns to it.
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_login_forgot:
                startActivity(RegisterActivity.newForgotIntent(this));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Entered text is kept when switching, and the picture row is left as it is.
     */
    private void setCodeMode(boolean codeMode) {
        mCodeMode = codeMode;
        mPasswordLayout.setVisibility(codeMode ? View.GONE : View.VISIBLE);
        mCodeLayout.setVisibility(codeMode ? View.VISIBLE : View.GONE);
        mTvSwitch.setText(codeMode ? R.string.login_by_password : R.string.login_by_code);
    }

    @Override
    public void onLoginSuccess(DoctorViewModel doctor) {
        // Finishing the login screen means back from the main screen does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onLoginFail() {
        // Only the loading dialog is dismissed; nothing is shown here.
        cancelLoadingDialog();
    }

    @Override
    public void onVersionTooOld() {
        cancelLoadingDialog();
        showInfoDialog(R.string.login_version_too_old);
    }

    @Override
    public void onLoginMethodLoaded(LoginConfig config) {
        // The entry appears only when the config, its method list and the "phone" entry are all
        // present. Example: a list of ["password", "captcha"] hides it.
        mQuickLogin.setVisibility(config != null && config.getLogin() != null && config.getLogin().contains(METHOD_PHONE)
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoginMethodFail() {
        mQuickLogin.setVisibility(View.GONE);
    }

    @Override
    public void onNeedInputPicCode() {
        // The picture row is revealed and its first image is fetched at once.
        mPicLayout.setVisibility(View.VISIBLE);
        getPresenter().requestPicCaptcha();
    }

    @Override
    public void onGetCaptcha(Bitmap captcha) {
        cancelLoadingDialog();
        mIvPicCaptcha.setImageBitmap(captcha);
    }

    @Override
    public void onUserNotExist() {
        cancelLoadingDialog();
        showInfoDialog(R.string.login_user_not_exist);
    }

    @Override
    public void onSendCaptchaSuccess() {
        cancelLoadingDialog();
        showToastMessage(R.string.login_code_sent);
    }

    @Override
    public void onSendCaptchaFail(String msg) {
        cancelLoadingDialog();
        showInfoDialog(msg);
    }

    @Override
    public void onQuickLoginSDKError(int code, String msg) {
        // Only the message is shown as a toast; the code is not used.
        showToastMessage(msg);
    }

    /**
     * One-tap login did not go through: the SMS code login is offered instead.
     */
    @Override
    public void onTryQuickLogin() {
        cancelLoadingDialog();
        setCodeMode(true);
    }

    @Override
    protected LoginPresenter newPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * The error message, if any, is shown in a dialog when the new screen is created.
     */
    public static Intent newIntent(Context context, String errMessage) {
        return new Intent(context, LoginActivity.class).putExtra(EXTRA_ERR_MESSAGE, errMessage);
    }
}
