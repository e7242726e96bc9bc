/*
 * Settles the daily-push switch once the server answers, using the switch's tag as the requested
 * state.
 */
package com.garronor.privatedoctor.activities.doctor.publicaccount;

import com.garronor.doctor.provider.bll.preference.PreferenceManager;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.landelin.hippo.controls.ABExecuteCallBack;

/**
 * 日报推送设置的结果：成功时保存，失败时恢复原来的状态
 */
class ToggleNotifyCallback implements ABExecuteCallBack<Boolean> {

    private final PublicAccountActivity mActivity;

    ToggleNotifyCallback(PublicAccountActivity activity) {
        mActivity = activity;
    }

    @Override
    public void execute(Boolean success) {
        // The tag must already hold a Boolean, the state the switch was set to before the request;
        // unboxing a missing tag throws.
        boolean state = (Boolean) mActivity.notifyTextView.getTag();
        if (success) {
            Preference preference = new PreferenceManager().getPreference();
            preference.setPushDaily(state);
            Preferences.PREFERENCE.setSync(preference);
        } else {
            mActivity.setNotifyState(!state);
        }
    }
}
