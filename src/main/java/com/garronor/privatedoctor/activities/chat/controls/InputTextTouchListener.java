/*
 * Switches the input view back to text input when the input box is touched while it is in any
 * other mode.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点输入框时收起表情和更多面板，回到文字输入
 */
class InputTextTouchListener implements View.OnTouchListener {

    private final MultiInputMethodView view;

    InputTextTouchListener(MultiInputMethodView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && view.inputMode != MultiInputMethodView.InputMode.TEXT) {
            view.showTextInput();
        }
        // Returning false leaves the touch to the box itself, so it still takes focus and places
        // the cursor.
        return false;
    }
}
