/*
 * Reports how a share from the feed ended: success shows the feed's success notice, a failure with
 * a server message shows that message as a toast, and a failure with an empty or null message
 * shows nothing.
 */
package com.garronor.privatedoctor.activities.secret.feed;

import android.app.Activity;
import android.text.TextUtils;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.activities.common.share.ShareHandler;

/**
 * Shares a topic of the feed and tells the feed how it went.
 */
class SecretFeedShareHandler extends ShareHandler {

    private final SecretFeedActivity mFeed;

    SecretFeedShareHandler(Activity activity, SecretFeedActivity feed) {
        super(activity);
        mFeed = feed;
    }

    @Override
    public void onShareFinish(boolean success, String responseMsg, DataShare dataShare) {
        if (success) {
            mFeed.showShareSuccess();
        } else if (!TextUtils.isEmpty(responseMsg)) {
            mFeed.showToastMessage(responseMsg);
        }
    }
}
