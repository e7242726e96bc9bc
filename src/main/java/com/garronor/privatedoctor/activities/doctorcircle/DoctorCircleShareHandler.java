/*
 * Reacts to a finished share with a success toast, or with the failure message when there is one.
 * It then runs the page's JS callback, but only on success.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import android.app.Activity;
import android.text.TextUtils;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.share.ShareHandler;

/**
 * 分享医生圈：结果告知用户，并回调页面给出的 js 方法
 */
class DoctorCircleShareHandler extends ShareHandler {

    private final DoctorCircleActivity mCircle;

    DoctorCircleShareHandler(Activity activity, DoctorCircleActivity circle) {
        super(activity);
        mCircle = circle;
    }

    @Override
    public void onShareFinish(boolean success, String responseMsg, DataShare dataShare) {
        if (success) {
            mCircle.showToastMessage(mCircle.getString(R.string.share_success));
        } else if (!TextUtils.isEmpty(responseMsg)) {
            mCircle.showToastMessage(responseMsg);
        }
        // getCallback gives the page's callback with the result appended (once a call).
        String callback = mCircle.shareData == null ? null : mCircle.shareData.getCallback();
        // No share data leaves the callback null, and a failure never calls back.
        if (success && mCircle.hasValue(callback)) {
            mCircle.runCallOnUi(callback);
        }
    }
}
