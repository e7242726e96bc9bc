/*
 * When the call request fails, closes the loading dialog and shows the generic failure text; the
 * exception's details are not shown to the user.
 */
package com.garronor.privatedoctor.activities.department.chat;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.throwable.HippoException;

/**
 * 呼叫请求失败：关闭等待框并提示
 */
class PhoneCallErrorListener implements HippoResponse.ErrorListener {

    private final DepartPatientPhoneCallActivity mActivity;

    PhoneCallErrorListener(DepartPatientPhoneCallActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onErrorResponse(HippoException exception) {
        // The dialog is closed before the toast appears, so it does not stay up over the message.
        mActivity.cancelLoadingDialog();
        mActivity.showToastMessage(mActivity.getString(R.string.common_failure_tips));
    }
}
