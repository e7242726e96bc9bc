/*
 * Hosts a number keyboard for entering a patient's phone number, together with a method title, a
 * contact subtitle and a contact icon, all inflated from one layout. A single keyboard listener,
 * set through setOnKeyboardNumberListener, serves both the keyboard and the contact icon, whose
 * taps call onContactClicked. fillData sets the titles, and a tap handler for the method title is
 * attached separately.
 */
package com.garronor.privatedoctor.activities.department.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.keyboard.KeyboardNumberView;

/**
 * 科室患者 - 电话录入时的输入按键盘控件
 */
public class DeptPhoneInputView extends LinearLayout {

    private TextView mTvMethodTitle, mTvContactSubTitle;
    private ImageView mImgContact;
    private KeyboardNumberView mKnvInput;
    /**
     * The contact icon's handler is attached in init, before any listener exists, so it reads this
     * field at click time to find the current listener.
     */
    private KeyboardNumberView.OnKeyboardNumberListener mOnKeyboardNumberListener;

    public DeptPhoneInputView(Context context) {
        super(context);
        init();
    }

    public DeptPhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeptPhoneInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DeptPhoneInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.dept_patient_add_phone_input, this);
        mTvMethodTitle = (TextView) findViewById(R.id.tv_method_title);
        mTvContactSubTitle = (TextView) findViewById(R.id.tv_contact_sub_title);
        mImgContact = (ImageView) findViewById(R.id.img_contact);
        mImgContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the contact icon before a listener is set does nothing.
                if (mOnKeyboardNumberListener != null) {
                    mOnKeyboardNumberListener.onContactClicked(v);
                }
            }
        });
        mKnvInput = (KeyboardNumberView) findViewById(R.id.knv_input);
    }

    public void fillData(String titleMethod, String titleContactSub) {
        mTvMethodTitle.setText(titleMethod);
        mTvContactSubTitle.setText(titleContactSub);
    }

    /**
     * The stored field and the keyboard view get the same listener, so keys and the contact icon
     * report to one place.
     */
    public void setOnKeyboardNumberListener(KeyboardNumberView.OnKeyboardNumberListener mOnKeyboardNumberListener) {
        this.mOnKeyboardNumberListener = mOnKeyboardNumberListener;
        mKnvInput.setOnKeyboardNumberListener(this.mOnKeyboardNumberListener);
    }

    public void setOnHeaderClickListener(OnClickListener onHeaderClickListener) {
        // A null handler is ignored, so passing null does not remove one that was set earlier.
        if (onHeaderClickListener != null) {
            mTvMethodTitle.setOnClickListener(onHeaderClickListener);
        }
    }
}
