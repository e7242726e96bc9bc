/*
 * Passes a pull-down on the chat layout to the layout's listener, handing it the refresh view so
 * the listener can stop the spinner itself.
 */
package com.garronor.privatedoctor.activities.chat.view;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉时让聊天界面加载更早的消息；没有监听时直接收起
 */
class ChatLayoutRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ChatLayout layout;

    ChatLayoutRefreshListener(ChatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRefresh() {
        if (layout.listener != null) {
            layout.listener.onSwipeRefresh(layout.refreshLayout);
        } else {
            // Without a listener nothing would ever stop the refresh spinner, so it is turned off
            // here.
            layout.setRefreshing(false);
        }
    }
}
