/*
 * A finger going down on the message list puts the input area back to its resting mode.
 */
package com.garronor.privatedoctor.activities.chat.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点消息列表时收起键盘和输入面板
 */
class ChatLayoutTouchListener implements View.OnTouchListener {

    private final ChatLayout layout;

    ChatLayoutTouchListener(ChatLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layout.inputView.resetInputMode();
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles
        // clicks.
        return false;
    }
}
