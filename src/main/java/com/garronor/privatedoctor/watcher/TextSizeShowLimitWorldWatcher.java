/*
 * Keeps a TextView showing how many characters remain before an EditText's limit, or how many the
 * text is over it. The constructor shows the count for the current text right away, and
 * afterTextChanged refreshes it after each edit. The constructor does not register the watcher, so
 * the caller has to add it to the EditText.
 */
package com.garronor.privatedoctor.watcher;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 显示限制字符数框，并监听
 */
public class TextSizeShowLimitWorldWatcher implements TextWatcher {

    private int mSelectionStart=0;
    private int mSelectionEnd=0;

    private int mMaxLength;//最大字数

    private EditText mWatchEditText;
    private TextView mRemindTextView;//显示剩余字符

    private Context mContext;

    private CharSequence mBeforeChange;

    /**
     * 初始化
     * @param context
     * @param maxLength 最大字数
     * @param watchEditText 监听的EditText
     * @param remindTextView 需要显示剩余数量的TextView
     */
    public TextSizeShowLimitWorldWatcher(Context context, int maxLength, EditText watchEditText, TextView remindTextView) {
        this.mContext = context;
        mWatchEditText = watchEditText;
        mMaxLength = maxLength;
        mRemindTextView = remindTextView;
        // The EditText and the reminder view must be non-null here, since both are used
        // immediately.
        setRemindText(mMaxLength - mWatchEditText.getText().length());

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mBeforeChange = s.subSequence(0, s.length());
        mSelectionStart = mWatchEditText.getSelectionStart();
        mSelectionEnd = mWatchEditText.getSelectionEnd();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts every char of the whole Editable against the limit.
        setRemindText(mMaxLength - s.length());
    }

    /**
     * 设置提醒文字
     * @param remind 剩余的文字
     */
    public void setRemindText(int remind){
        // Example: with a limit of 200, 195 chars shows "5字" in light gray, and 205 chars gives -5
        // and shows "已超过5字" in red. Exactly 0 remaining still counts as within the limit.
        if(remind>=0){
            mRemindTextView.setText(remind + "字");
            mRemindTextView.setTextColor(Color.rgb(204, 204, 204));
        }else{
            mRemindTextView.setText("已超过" + (-remind) + "字");
            mRemindTextView.setTextColor(Color.RED);
        }
    }
}
