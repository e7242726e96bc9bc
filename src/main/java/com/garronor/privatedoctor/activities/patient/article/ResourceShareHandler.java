/*
 * Routes the ShareHandler finish callback to toasts on the resource centre. The Activity given to
 * the base class and the centre are held separately.
 */
package com.garronor.privatedoctor.activities.patient.article;

import android.app.Activity;
import android.text.TextUtils;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.share.ShareHandler;

/**
 * Shares the article the centre shows and tells how it went.
 */
class ResourceShareHandler extends ShareHandler {

    private final ResourceCentreActivity mCentre;

    ResourceShareHandler(Activity activity, ResourceCentreActivity centre) {
        super(activity);
        mCentre = centre;
    }

    @Override
    public void onShareFinish(boolean success, String responseMsg, DataShare dataShare) {
        // Success shows the fixed share_success text, and a failure shows the server message. A
        // failure whose message is null or empty shows nothing.
        if (success) {
            mCentre.showToastMessage(mCentre.getString(R.string.share_success));
        } else if (!TextUtils.isEmpty(responseMsg)) {
            mCentre.showToastMessage(responseMsg);
        }
    }
}
