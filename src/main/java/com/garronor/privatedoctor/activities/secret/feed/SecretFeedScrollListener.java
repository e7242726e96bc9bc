package com.garronor.privatedoctor.activities.secret.feed;

import android.widget.AbsListView;

import com.landelin.hippo.controls.OnAdapterScrollSampleListener;

/**
 * Loads the next page when the feed is scrolled to its end.
 */
class SecretFeedScrollListener extends OnAdapterScrollSampleListener {

    private final SecretFeedActivity mActivity;

    SecretFeedScrollListener(SecretFeedActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onBottomWhenScrollIdle(AbsListView view) {
        mActivity.loadFeeds(false, mActivity.lastMajorId, mActivity.lastMinorId);
    }
}
