/*
 * Posted work that asks the chat activity's layout to scroll its message list to the bottom after
 * a delay.
 */
package com.garronor.privatedoctor.activities.chat;

/**
 * 延迟后把聊天列表滚到底部
 */
class ScrollRunnable implements Runnable {

    private final ChatActivity<?> activity;

    ScrollRunnable(ChatActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatLayout.scrollToBottomDelayed();
    }
}
