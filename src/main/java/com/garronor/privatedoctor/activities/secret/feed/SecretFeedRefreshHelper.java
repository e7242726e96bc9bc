/*
 * Builds the pull-to-refresh header of the feed list and updates its hint as the list moves
 * between pull states. Inflating the header assigns its cover, date and label views to the
 * activity's fields, so those fields are null until the list asks for the header. Reaching the
 * refreshing state asks the activity for the first page again.
 */
package com.garronor.privatedoctor.activities.secret.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.ui.controls.refreshablelistview.RefreshableHelper;
import com.landelin.hippo.ui.controls.refreshablelistview.RefreshableListView;

/**
 * The feed's pull header: the cover with the date and label, and a hint; releasing it reloads
 * the feed from the top.
 */
class SecretFeedRefreshHelper implements RefreshableHelper {

    private final SecretFeedActivity mActivity;
    /**
     * Set only in onInitRefreshHeaderView and used in onRefreshStateChanged, so the header must be
     * built before any state change arrives.
     */
    private TextView mTvHint;

    SecretFeedRefreshHelper(SecretFeedActivity activity) {
        mActivity = activity;
    }

    @Override
    public View onInitRefreshHeaderView() {
        View header = LayoutInflater.from(mActivity).inflate(R.layout.secret_feed_header, null);
        // The activity fills the cover, date and label when a page with a cover arrives.
        mActivity.coverView = (ImageView) header.findViewById(R.id.iv_secret_feed_cover);
        mActivity.dateView = (TextView) header.findViewById(R.id.tv_secret_feed_date);
        mActivity.labelView = (TextView) header.findViewById(R.id.tv_secret_feed_label);
        mTvHint = (TextView) header.findViewById(R.id.tv_secret_feed_refresh_hint);
        return header;
    }

    @Override
    public boolean onInitRefreshHeight(int height) {
        // Returns true for any height; the value is not stored or used.
        return true;
    }

    @Override
    public void onRefreshStateChanged(View view, int state) {
        switch (state) {
            case RefreshableListView.STATE_PULL:
                mTvHint.setText(R.string.secret_feed_pull);
                break;
            case RefreshableListView.STATE_RELEASE:
                mTvHint.setText(R.string.secret_feed_release);
                break;
            case RefreshableListView.STATE_REFRESHING:
                mTvHint.setText(R.string.loading);
                // true marks the result as a refresh, and -1 for both ids leaves out the paging
                // bounds, so the newest page is loaded.
                mActivity.loadFeeds(true, -1L, -1L);
                break;
            default:
                break;
        }
    }
}
