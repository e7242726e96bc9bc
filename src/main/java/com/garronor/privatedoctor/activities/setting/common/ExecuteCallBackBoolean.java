package com.garronor.privatedoctor.activities.setting.common;

import android.widget.CompoundButton;

import com.landelin.hippo.controls.ABExecuteCallBack;

/**
 * Reverts the checked state of the button when the result is unsuccessful.
 */
public class ExecuteCallBackBoolean implements ABExecuteCallBack<Boolean>{

    private CompoundButton compoundButton;

    public ExecuteCallBackBoolean(CompoundButton compoundButton) {
        this.compoundButton = compoundButton;
    }

    @Override
    public void execute(Boolean isSuccess) {
        // A null argument throws on unboxing; callers pass a primitive boolean, so it is never
        // null here.
        if (!isSuccess) {
            // Toggles rather than restoring a saved value, so it assumes the state was flipped
            // exactly once since the request began.
            compoundButton.setChecked(!compoundButton.isChecked());
        }
    }
}
