package com.landelin.hippo.controls;

import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Key presses made in code, for on-screen keyboards.
 */
public class SimulateEvents {
    private SimulateEvents() {
    }

    /**
     * As the delete key: removes the selection or the character before the cursor.
     */
    public static void editTextDel(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
