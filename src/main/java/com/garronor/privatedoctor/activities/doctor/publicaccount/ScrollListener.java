/*
 * Asks for the next older page when the list's first row is visible, showing the loading state
 * first.
 */
package com.garronor.privatedoctor.activities.doctor.publicaccount;

import android.widget.AbsListView;

import com.garronor.doctor.provider.bll.doctor.PublicAccountManager;

/**
 * 列表滚到顶部时读取更早的一页消息
 */
class ScrollListener implements AbsListView.OnScrollListener {

    private final PublicAccountActivity mActivity;

    ScrollListener(PublicAccountActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The non-empty check keeps the get calls below from failing, and isLoading stops repeated
        // onScroll calls from firing duplicate loads.
        if (firstVisibleItem == 0 && !mActivity.isLoading && !mActivity.noMore && !mActivity.messages.isEmpty()) {
            mActivity.showLoading(true);
            // Passes the ids of the last and first loaded messages; the first, oldest one bounds
            // the older page.
            mActivity.loadMessagesPage(mActivity.messages.get(mActivity.messages.size() - 1).getDeliverId(),
                    mActivity.messages.get(0).getDeliverId(), (int) PublicAccountManager.MESSAGE_COUNT_LIMITED);
        }
    }
}
