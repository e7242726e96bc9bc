/*
 * Runs after a page of older messages is put at the head of the list, so the view stays on what it
 * showed before.
 */
package com.garronor.privatedoctor.activities.doctor.publicaccount;

import com.garronor.doctor.provider.model.view.doctor.account.AccountMessageViewModel;

import java.util.List;

/**
 * 新的一页插在列表前面后，让原来的第一条留在原位
 */
class ListPostRunnable implements Runnable {

    private final PublicAccountActivity mActivity;
    private final List<AccountMessageViewModel> mNewMessages;

    ListPostRunnable(PublicAccountActivity activity, List<AccountMessageViewModel> newMessages) {
        mActivity = activity;
        mNewMessages = newMessages;
    }

    @Override
    public void run() {
        // With 1 header and 20 new messages, row 21 is the old first message.
        mActivity.listView.setSelection(mActivity.listView.getHeaderViewsCount() + mNewMessages.size());
    }
}
