package com.garronor.privatedoctor.watcher;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Keeps an input within a number of characters: text typed or pasted past the limit is cut off
 * and the user is told the limit.
 */
public class TextSizeLimitWatcher implements TextWatcher {

    private final Context mContext;
    private final EditText mEditText;
    private final int mMaxLength;

    public TextSizeLimitWatcher(Context context, EditText editText, int maxLength) {
        mContext = context.getApplicationContext();
        mEditText = editText;
        mMaxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLength) {
            s.delete(mMaxLength, s.length());
            mEditText.setSelection(s.length());
            Toast.makeText(mContext, "最多只能输入" + mMaxLength + "个字", Toast.LENGTH_SHORT).show();
        }
    }
}
