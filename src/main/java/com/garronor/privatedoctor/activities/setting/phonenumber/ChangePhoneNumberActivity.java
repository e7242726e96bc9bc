/*
 * Drives a two-step phone-number change screen: the user first confirms their password, then
 * enters a new number and an SMS verification code. Taps are handled in onClick and passed to the
 * presenter. Its results come back through the viewer callbacks, which switch panels, run a resend
 * countdown or close the screen. The current number arrives as an intent extra set by newIntent
 * and is reused for the password check. One Handler serves both the one-minute countdown and the
 * 1.5-second delayed steps after each success.
 */
package com.garronor.privatedoctor.activities.setting.phonenumber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.customview.largetoast.LargeToast;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.doctor.route.RouteKt;
import com.landelin.hippo.utils.ValueUtils;

import java.util.UUID;

public class ChangePhoneNumberActivity extends BaseActivity<ChangePhoneNumberPresenter> implements ChangePhoneNumberViewer {

    /**
     * Intent extra key: newIntent stores the current number under it and initView reads it back.
     */
    public static final String PARAMS_PHONE_NUMBER = "phoneNumber";

    /**
     * Password step panel, hidden by onVerifySuccess once the password is accepted.
     */
    private LinearLayout mLoginView;
    /**
     * Second-step panel holding the new number and code inputs, shown only after the password is
     * verified.
     */
    private LinearLayout mVerifyView;
    private TextView mTvCurrentPhoneNum;
    private EditText mEtInputPwd;
    private EditText mNewPhoneNum;
    private EditText mVerifyCode;
    private ImageButton mIbClearPhone;
    private ImageButton mIbClearPwd;

    /**
     * Serves as the resend button: it is disabled while the countdown runs, and its label shows
     * the remaining seconds.
     */
    private TextView mGetVerifyCode;
    private Button mBtnSubmitCode;
    private CheckBox mShowPwd;

    /**
     * Current number taken from the intent extra; it is null if the extra is absent, and it is
     * passed unchanged to checkPassword.
     */
    private String phoneNumber;

    /**
     * Holds only the watcher most recently built by addTextChangeListener; each EditText keeps its
     * own registered watcher regardless.
     */
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_number);

        initView();
    }

    private void initView() {
        mLoginView = (LinearLayout) findViewById(R.id.login_view);
        mVerifyView = (LinearLayout) findViewById(R.id.verify_layout);
        mEtInputPwd = (EditText) findViewById(R.id.et_input_pwd);
        mTvCurrentPhoneNum = (TextView) findViewById(R.id.tv_current_phone_num);
        mIbClearPhone = (ImageButton) findViewById(R.id.ibtn_phone_clear_phone_num);
        mIbClearPwd = (ImageButton) findViewById(R.id.ibtn_phone_clear_account);
        mNewPhoneNum = (EditText) findViewById(R.id.et_input_new_phone);
        mVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mGetVerifyCode = (TextView) findViewById(R.id.btn_get_verify_code);
        mBtnSubmitCode = (Button) findViewById(R.id.btn_submit_phone_verify_code);
        mShowPwd = (CheckBox) findViewById(R.id.cb_show_password);

        // These ids are exactly the cases handled in onClick below; the password field is included
        // so a tap on it can turn on touch-mode focus.
        addOnClickListener(R.id.btn_submit_phone_pwd, R.id.tv_to_xiaoxing, R.id.ibtn_phone_clear_account,
                R.id.ibtn_phone_clear_phone_num, R.id.btn_submit_phone_verify_code, R.id.tv_to_support_chat,
                R.id.btn_get_verify_code, R.id.cb_show_password, R.id.et_input_pwd);
        // 清除按钮默认开始隐藏
        mIbClearPhone.setVisibility(View.GONE);
        mIbClearPwd.setVisibility(View.GONE);

        // 确认按钮默认开始不能使用
        mBtnSubmitCode.setEnabled(false);

        // 输入框有内容时显示清除按钮
        addTextChangeListener(mNewPhoneNum, mIbClearPhone);
        addTextChangeListener(mEtInputPwd, mIbClearPwd);
        // Enables submit only while the code field has text, so the verify button cannot be tapped
        // with an empty code.
        mVerifyCode.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;  //变化后的文本

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() == 0) {
                    mBtnSubmitCode.setEnabled(false);
                } else {
                    mBtnSubmitCode.setEnabled(true);
                }
            }
        });

        // A missing extra gives null, which the TextView shows as empty text.
        phoneNumber = getIntent().getStringExtra(PARAMS_PHONE_NUMBER);
        mTvCurrentPhoneNum.setText(phoneNumber);
    }

    /**
     * Each call creates a watcher bound to one field and its clear button: any non-empty text
     * shows the button, and an empty field hides it again, for example after the clear button sets
     * the text to "".
     */
    private void addTextChangeListener(EditText editText, final ImageButton clearButton) {
        textWatcher = new TextWatcher() {
            private CharSequence temp;  //变化后的文本

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.et_input_pwd:
                mEtInputPwd.setFocusableInTouchMode(true);
                break;
            case R.id.ibtn_phone_clear_account:
                mEtInputPwd.setText("");
                break;
            case R.id.cb_show_password:
                if (mShowPwd.isChecked()) {
                    mEtInputPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtInputPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back after the last character once the field has switched
                // between masked and plain display.
                mEtInputPwd.setSelection(mEtInputPwd.getText().toString().length());
                break;
            case R.id.btn_submit_phone_pwd:
                // Blank input is rejected locally with a dialog. Otherwise the stored current
                // number and the typed password go to the presenter, which calls onVerifySuccess
                // on success.
                if (ValueUtils.isBlank(mEtInputPwd.getText().toString())) {
                    DialogHelper.createDialog(this, null, "密码不能为空", "确定", null, new DialogHelper.OnButtonClickListener() {
                    }).show();
                } else {
                    getPresenter().checkPassword(phoneNumber, mEtInputPwd.getText().toString());
                }
                break;
            case R.id.tv_to_xiaoxing:
            case R.id.tv_to_support_chat:
                RouteKt.toSupport(this);
                break;
            case R.id.ibtn_phone_clear_phone_num:
                mNewPhoneNum.setText("");
                break;
            case R.id.btn_get_verify_code:
                // validateNewPhone returns true when the number is invalid, so true means stop. A
                // valid number requests a code, and success returns through onGetValidationCode.
                if (validateNewPhone()) return;
                getPresenter().getValidationCode(mNewPhoneNum.getText().toString());
                break;
            case R.id.btn_submit_phone_verify_code:
                if (validateNewPhone()) return;
                // Sends the new number, the code, the password typed in the first step, and a
                // fresh random UUID generated on every submit.
                getPresenter().doChangePhone(mNewPhoneNum.getText().toString(), mVerifyCode.getText().toString(), mEtInputPwd.getText().toString(), UUID.randomUUID().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Returns true on failure after showing a dialog. Empty input gets its own message, and any
     * length other than 11 gets the string resource: 10 characters fails, 11 passes. Only the
     * length is checked, not the characters.
     */
    private boolean validateNewPhone() {
        if (mNewPhoneNum.getText().toString().length() == 0) {
            DialogHelper.createDialog(this, null, "手机号不能为空", "确定", null, null).show();
            return true;
        }
        if (mNewPhoneNum.getText().toString().length() != 11) {
            DialogHelper.createDialog(this, null, getString(R.string.phone_number_check), "确定", null, null).show();
            return true;
        }
        return false;
    }

    public static Intent newIntent(Context context, String currentPhoneNumber) {
        Intent intent = new Intent(context, ChangePhoneNumberActivity.class);
        intent.putExtra(PARAMS_PHONE_NUMBER, currentPhoneNumber);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown tick so the self-reposting loop stops when the activity is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    protected ChangePhoneNumberPresenter newPresenter() {
        return new ChangePhoneNumberPresenter(this);
    }

    /**
     * Shows a toast, then after 1500 ms swaps the password panel for the verification panel.
     */
    @Override
    public void onVerifySuccess() {
        LargeToast.makeText(this, "验证成功", Toast.LENGTH_SHORT, R.drawable.dialog_toast_tick).show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoginView.setVisibility(View.GONE);
                mVerifyView.setVisibility(View.VISIBLE);
            }
        }, 1500);
    }

    /**
     * Remaining countdown in milliseconds: 60,000 when idle, lowered by 1,000 on each tick.
     */
    long countdownMillis = 1 * 60 * 1000;
    /**
     * Each tick subtracts one second, asks the handler to refresh the label and reschedules itself
     * one second later. It stops only when handleMessage removes it.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownMillis -= 1000;
            handler.sendEmptyMessage(0);
            handler.postDelayed(countdownRunnable, 1000);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starting from 60,000, the first tick leaves 59,000 and shows 59 seconds. The
            // sixtieth tick reaches 0, which restores the label, re-enables the button, removes
            // the pending tick and resets the value to 60,000.
            if (countdownMillis > 0) {
                mGetVerifyCode.setText(countdownMillis / 1000 + "秒后重新发送");
            } else {
                mGetVerifyCode.setText("重新获取验证码");
                mGetVerifyCode.setEnabled(true);
                handler.removeCallbacks(countdownRunnable);
                countdownMillis = 1 * 60 * 1000;
            }
        }
    };
    @Override
    public void onGetValidationCode() {
        startCodeHandlerPost();
    }

    private void startCodeHandlerPost() {
        // A value strictly between 0 and 60,000 means a countdown is already running, so another
        // successful code reply does not start a second loop.
        if (countdownMillis < 1 * 60 * 1000 && countdownMillis > 0) {
            return;
        }
        countdownMillis = 1 * 60 * 1000;
        handler.post(countdownRunnable);
        mGetVerifyCode.setEnabled(false);
    }

    /**
     * Shows the same success toast, then closes the screen after 1500 ms.
     */
    @Override
    public void onChangeSuccess() {
        LargeToast.makeText(this, "验证成功", Toast.LENGTH_SHORT, R.drawable.dialog_toast_tick).show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }

    /**
     * Only shows a string-resource dialog; the rest of the screen is left as it is.
     */
    @Override
    public void onIsUTD() {
        DialogHelper.createDialog(this, null, getString(R.string.change_phone_number_sign_uptodate), "我知道了",
                null, null).show();
    }
}
