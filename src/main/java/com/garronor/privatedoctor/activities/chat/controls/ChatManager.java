/*
 * Plays the chat's voice messages through VoiceService, one item at a time, via a single shared
 * instance. That instance registers itself as a VoiceService callback when it is created.
 * playVoice records the item and its callback. When VoiceService reports the end or an error,
 * notifyStopped hands that item to the callback once and then forgets both.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.content.Context;

import com.garronor.privatedoctor.service.voice.VoiceService;

/**
 * 聊天里语音消息的播放：同一时间只放一条，交给 VoiceService；放完或出错时告诉回调
 */
public class ChatManager implements VoiceService.Callback {

    public static final ChatManager uniqueInstance = new ChatManager();

    public interface VoicePlayCallback {
        void onVoiceStopped(ChatMessageItem item);
    }

    private Context context;
    private ChatMessageItem playingItem;
    private VoicePlayCallback callback;

    private ChatManager() {
        VoiceService.addCallback(this);
    }

    /**
     * A voice message's content is its url. Playing the item that is playing stops it instead.
     */
    public void playVoice(ChatMessageItem item, VoicePlayCallback callback) {
        // The application context is kept for the stop calls made later.
        context = item.getContext().getApplicationContext();
        String url = item.getMessage().getContent();
        if (VoiceService.isPlaying(url)) {
            stopVoice();
            return;
        }
        this.playingItem = item;
        this.callback = callback;
        VoiceService.play(context, url);
    }

    public boolean isPlaying() {
        return VoiceService.isPlaying();
    }

    public void stopPlaying() {
        stopVoice();
    }

    public void stopVoice() {
        // A null context means nothing was ever played, so there is nothing to stop.
        if (context != null && isPlaying()) {
            VoiceService.stop(context);
        }
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onStop(String url) {
        notifyStopped();
    }

    @Override
    public void onDuration(String url, int duration) {
    }

    @Override
    public void onError(String url, String msg) {
        notifyStopped();
    }

    private void notifyStopped() {
        if (callback != null && playingItem != null) {
            callback.onVoiceStopped(playingItem);
        }
        playingItem = null;
        callback = null;
    }
}
