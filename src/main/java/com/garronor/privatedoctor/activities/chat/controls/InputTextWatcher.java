/*
 * Swaps the send and more buttons as the input box's text becomes non-empty or empty. It works
 * directly on fields of MultiInputMethodView.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 有文字时显示发送键、藏起更多键；文字清空时反过来，并告诉输入监听器
 */
class InputTextWatcher implements TextWatcher {

    private final MultiInputMethodView view;

    InputTextWatcher(MultiInputMethodView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            view.sendButton.setVisibility(View.VISIBLE);
            view.setImgBtnMoreVisibility(View.GONE);
        } else {
            view.sendButton.setVisibility(View.GONE);
            view.setImgBtnMoreVisibility(View.VISIBLE);
            // The listener may be unset. When it is set, it is told each time an edit leaves the
            // box empty, not only the first time.
            if (view.inputListener != null) {
                view.inputListener.onInputEmpty();
            }
        }
    }
}
