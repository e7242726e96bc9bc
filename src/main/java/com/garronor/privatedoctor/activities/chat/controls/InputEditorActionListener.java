/*
 * Sends the input box's text through MultiInputMethodView.sendMessage when the soft keyboard's
 * send action fires.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 软键盘上的“发送”发出输入框里的文字
 */
class InputEditorActionListener implements TextView.OnEditorActionListener {

    private final MultiInputMethodView view;

    InputEditorActionListener(MultiInputMethodView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            view.sendMessage();
            // Returning true consumes the send action; any other action returns false and keeps
            // the keyboard's default handling.
            return true;
        }
        return false;
    }
}
