/*
 * Handles a call request from PhoneCallActivity that fails before the server answers. It dismisses
 * the loading dialog and shows the fixed phone_call_failed toast; CallSuccessListener handles the
 * case where the server does answer.
 */
package com.garronor.privatedoctor.main.activity;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.throwable.HippoException;

/**
 * A call request of {@link PhoneCallActivity} that did not reach the server.
 */
class CallErrorListener implements HippoResponse.ErrorListener {

    private final PhoneCallActivity activity;

    CallErrorListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(HippoException exception) {
        activity.cancelLoadingDialog();
        activity.showToastMessage(R.string.phone_call_failed);
    }
}
