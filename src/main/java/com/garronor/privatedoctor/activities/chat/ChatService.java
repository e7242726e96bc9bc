/*
 * Bound service that runs a background message update thread for one chat type. Clients bind,
 * reach the instance through LocalBinder, call setOnMessageUpdateListener and then startThread,
 * which throws if no chat type has been set. stopThread and onDestroy set the stopped flag, and
 * onDestroy also closes the presenter's tasks.
 */
package com.garronor.privatedoctor.activities.chat;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

public class ChatService extends Service {
    public enum ChatType {
        SUPPORT, PATIENT, FRIEND, GROUP, DEPARTMENT
    }

    /**
     * callback when read new message.
     */
    public interface MessageUpdateListener {
        void onMessageUpdated(int size);
    }

    static final String TAG = ChatService.class.getSimpleName();

    /**
     * Cleared by startThread and set by stopThread and onDestroy.
     */
    boolean stopped = false;
    MessageUpdateListener messageUpdateListener;
    ChatType chatType;

    public class LocalBinder extends Binder {
        ChatService getService() {
            return ChatService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        presenter = new Presenter();
        Logger.d(TAG, "On message service create.");
    }

    public void startThread() throws IllegalAccessException {
        if (chatType == null) {
            // The chat type is checked instead of the listener, but both come from the same
            // setter.
            throw new IllegalAccessException("You must forget to call setOnMessageUpdateListener.");
        }

        stopped = false;
        // A Thread can only be started once, so after a stop startThread clears the flag but
        // starts nothing new.
        if (messageThread.getState() == Thread.State.NEW) {
            messageThread.start();
        }
    }

    public void stopThread() {
        stopped = true;
        messageThread.interrupt();
    }

    /**
     * Created when the service object is constructed, before onCreate runs.
     */
    private Thread messageThread = new MessageUpdateThread(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "On message service destroy.");
        stopped = true;
        // The presenter is closed and dropped; this service object does not create it again.
        presenter.closeAllTask();
        presenter = null;
    }

    private Presenter presenter;

    public void setOnMessageUpdateListener(ChatType chatType, MessageUpdateListener listener) {
        this.chatType = chatType;
        this.messageUpdateListener = listener;
    }
}
