package com.garronor.privatedoctor.main.activity;

import com.garronor.doctor.provider.model.network.http.response.common.PhoneCallResponse;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.service.network.http.RequestListener;

/**
 * The server's answer to the call {@link PhoneCallActivity} asked for: on success both phones ring
 * and the screen closes; else its message is shown.
 */
class CallSuccessListener extends RequestListener<PhoneCallResponse> {

    private final PhoneCallActivity activity;

    CallSuccessListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PhoneCallResponse response) {
        activity.cancelLoadingDialog();
        if (response != null && response.isSuccess()) {
            activity.showToastMessage(R.string.phone_call_requested);
            activity.finish();
        } else {
            activity.showToastMessage(response != null ? response.getMsg() : activity.getString(R.string.phone_call_failed));
        }
    }
}
