/*
 * Handles the server's answer to the call request. The loading dialog closes in every case;
 * success then shows a short toast, and failure opens an info dialog with the server's message.
 */
package com.garronor.privatedoctor.activities.department.chat;

import com.garronor.doctor.provider.model.network.http.response.common.PhoneCallResponse;
import com.landelin.hippo.service.network.http.RequestListener;

/**
 * 呼叫请求的结果：成功后由服务器先后呼叫医生与患者的电话，失败时显示服务器的消息
 */
class PhoneCallResponseListener extends RequestListener<PhoneCallResponse> {

    private final DepartPatientPhoneCallActivity mActivity;

    PhoneCallResponseListener(DepartPatientPhoneCallActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResponse(PhoneCallResponse response) {
        mActivity.cancelLoadingDialog();
        if (response.isSuccess()) {
            mActivity.showToastMessage("呼叫成功!");
        } else {
            mActivity.showInfoDialog(response.getMsg());
        }
    }
}
