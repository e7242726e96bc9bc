/*
 * Connects the chat activity to the chat service once the service is bound. It registers the
 * activity's message listener under its chat type, starts the service's fetching thread and sets
 * the activity's chatServiceBound flag. The flag is cleared when Android reports the connection
 * lost.
 */
package com.garronor.privatedoctor.activities.chat;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.landelin.hippo.utils.log.Logger;

/**
 * 绑上聊天服务后，按聊天界面的类型和监听启动取新消息的线程
 */
class ChatServiceConnection implements ServiceConnection {

    private final ChatActivity<?> activity;

    ChatServiceConnection(ChatActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ChatService service = ((ChatService.LocalBinder) binder).getService();
        service.setOnMessageUpdateListener(activity.getChatType(), activity.getMessageUpdateListener());
        try {
            service.startThread();
        } catch (IllegalAccessException e) {
            Logger.w("ChatServiceConnection", e);
        }
        activity.chatServiceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.chatServiceBound = false;
    }
}
