/*
 * Prepares the message list before starting, reads the stored daily-push preference in the
 * background, then shows that preference on the notify switch.
 */
package com.garronor.privatedoctor.activities.doctor.publicaccount;

import com.garronor.doctor.provider.bll.preference.PreferenceManager;
import com.landelin.hippo.service.BaseAccessService;

/**
 * 建立消息列表，并读取日报推送的设置
 */
class LoadTask extends BaseAccessService<Object, Void, Boolean> {

    private final PublicAccountActivity mActivity;

    LoadTask(PublicAccountActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        mActivity.initList();
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // Read from local preferences, not from the server.
        return new PreferenceManager().getPreference().getPushDaily();
    }

    @Override
    protected void onPostExecute(Boolean pushDaily) {
        mActivity.setNotifyState(pushDaily);
    }
}
