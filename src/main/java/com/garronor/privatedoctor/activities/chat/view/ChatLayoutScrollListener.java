/*
 * Keeps two pieces of ChatLayout state in step with scrolling: whether new messages should
 * auto-scroll, and whether the new-message popup can be dismissed.
 */
package com.garronor.privatedoctor.activities.chat.view;

import android.widget.AbsListView;

/**
 * 停在最后一条时新消息自动滚到底；第一条未读滚进视野时收起新消息提醒
 */
class ChatLayoutScrollListener implements AbsListView.OnScrollListener {

    private final ChatLayout layout;

    ChatLayoutScrollListener(ChatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 10, visible 5, total 15 gives 15 >= 15, so auto-scroll is on; with a
        // total of 16 it is off.
        layout.autoScroll = firstVisibleItem + visibleItemCount >= totalItemCount;
        // A negative position means there is no pending unread. Otherwise, first 10 and visible 5
        // cover rows 10 to 14, so a position of 14 dismisses the popup.
        if (layout.newMessagePosition >= 0 && firstVisibleItem + visibleItemCount > layout.newMessagePosition) {
            layout.dismissNewMessagePopup();
        }
    }
}
