/*
 * Moves message sends off the caller: sendMessage() packs a stanza and a chat message into a
 * started-service Intent. Each start command is handled on a new thread, where a MessageSendServer
 * blocks until that send settles. Its Result is then broadcast on the main thread to the app's own
 * package, and receivers read it back with getResult(). Binding is not supported.
 */
package com.garronor.privatedoctor.activities.chats.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.model.ChatMessage;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRStanza;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消息发送Service
 */
public class MessageSendService extends Service {

    private static final String TAG = "MessageSendService";

    private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    public static final String EXTRA_RESULT = "EXTRA_RESULT";

    private static final String EXTRA_STANZA = "EXTRA_STANZA";

    /**
     * 发送消息
     */
    public static void sendMessage(Context context, XRStanza stanza, ChatMessage<?> chatMessage) {
        // Both values travel as Serializable extras and are read back with getSerializableExtra in
        // onHandleIntent().
        context.startService(
                new Intent(context, MessageSendService.class)
                        .putExtra(EXTRA_STANZA, stanza)
                        .putExtra(EXTRA_MESSAGE, chatMessage));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The work is handed to another thread, so this returns without blocking the main thread.
        onHandleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    protected void onHandleIntent(@Nullable final Intent intent) {

        Logger.w2Sys(TAG, "Handle-Intent:" + intent);

        if (intent == null) {
            return;
        }

        // Each Intent gets its own new thread because send() can block for up to 60 seconds, and
        // concurrent sends must not queue behind one another.
        Observable.just(intent).observeOn(Schedulers.newThread()).map(new Func1<Intent, MessageSendServer.Result>() {

            @Override
            public MessageSendServer.Result call(Intent intent) {

                XRStanza stanza = (XRStanza) intent.getSerializableExtra(EXTRA_STANZA);

                ChatMessage<?> chatMessage = (ChatMessage<?>) intent.getSerializableExtra(EXTRA_MESSAGE);

                Logger.d(TAG, "Handle-Message:" + chatMessage);

                // With a missing stanza or message, null is emitted and broadcast as the result.
                if (stanza == null || chatMessage == null) {
                    return null;
                }

                MessageSendServer sendServer = new MessageSendServer(stanza, chatMessage);
                sendServer.send();

                return sendServer.getResult();

            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MessageSendServer.Result>() {
            @Override
            public void call(MessageSendServer.Result result) {
                // setPackage limits delivery to receivers inside this app.
                sendBroadcast(new Intent("com.garronor.privatedoctor.ACTION_UPDATE")
                        .setPackage(getPackageName())
                        .putExtra(EXTRA_RESULT, result));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        });

    }

    @Nullable
    public static MessageSendServer.Result getResult(Intent intent) {
        if (intent != null) {
            return (MessageSendServer.Result) intent.getSerializableExtra(EXTRA_RESULT);
        }
        return null;
    }

    @Nullable
    public static ChatMessage<?> getMessage(Intent intent) {
        if (intent != null) {
            return (ChatMessage<?>) intent.getSerializableExtra(EXTRA_MESSAGE);
        }
        return null;
    }
}
