/*
 * Inline image-captcha prompt with a title, a captcha picture, a text field and cancel and confirm
 * buttons. It reports to an OnSureClickListener. fillData prepares a new round: it clears the
 * input, requests focus and swaps the picture only when a bitmap is given. A tap on the picture
 * asks the listener for a new captcha, and cancel simply hides the view. Confirm passes on the
 * trimmed input, or shows a toast when it is blank.
 */
package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.largetoast.ToastSingle;
import com.landelin.hippo.utils.ValueUtils;

public class CaptchaValidateView extends LinearLayout implements View.OnClickListener {

    private EditText mEtCaptcha;
    private TextView mTvTitle;
    private ImageView mIvCaptcha;

    /**
     * The listener may stay null; each click reads the one set most recently.
     */
    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
    }

    private OnSureClickListener onSureClickListener;
    public CaptchaValidateView(Context context) {
        super(context);
        init();
    }

    public CaptchaValidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CaptchaValidateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.register_captcha_validate_ppw, this);
        mTvTitle = (TextView) findViewById(R.id.tv_captcha_title);
        mEtCaptcha = (EditText) findViewById(R.id.et_captcha_input);
        mIvCaptcha = (ImageView) findViewById(R.id.iv_captcha);
        // This view handles clicks for all three controls, and onClick tells them apart by id.
        findViewById(R.id.tv_captcha_cancel).setOnClickListener(this);
        findViewById(R.id.tv_captcha_sure).setOnClickListener(this);
        mIvCaptcha.setOnClickListener(this);
    }

    public void fillData(String title, Bitmap bitmap){
        mTvTitle.setText(title);
        // Clears the previous entry so the user types the code for the new picture.
        mEtCaptcha.setText("");
        mEtCaptcha.requestFocus();

        // A null bitmap keeps the picture that is already shown.
        if (bitmap != null) {
            mIvCaptcha.setImageBitmap(bitmap);
        }
    }
    @Override
    public void onClick(View view) {
      switch (view.getId()){
          case R.id.iv_captcha:
              if (onSureClickListener != null) {
                  onSureClickListener.onCaptchaClick();
              }
              break;
          case R.id.tv_captcha_cancel:
              // Cancel only hides the view; the listener is not told.
              setVisibility(View.GONE);
              break;
          case R.id.tv_captcha_sure:
              // Whitespace-only input counts as empty: "  " trims to "", so the toast shows and
              // the listener is not called.
              if (ValueUtils.isEmpty(mEtCaptcha.getText().toString().trim())) {
                  ToastSingle.showToast(getContext(), "请输入图形验证码");
                  return;
              }
              if (onSureClickListener != null) {
                  // The input is trimmed again here, so " ab12 " reaches the listener as "ab12".
                  onSureClickListener.onSureClick(mEtCaptcha.getText().toString().trim());
              }
              break;
      }
    }

    /**
     * onCaptchaClick asks for a new captcha picture, and onSureClick receives non-blank, trimmed
     * input.
     */
    public interface OnSureClickListener {
         void onCaptchaClick();
         void onSureClick(String captcha);
    }
}
