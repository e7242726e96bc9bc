/*
 * Callbacks that a voice player reports to: start, stop, icon refresh and error.
 */
package com.garronor.privatedoctor.activities.chats.core.listener;

/**
 * Description: 语音播放事件监听类
 */
public interface OnVoiceEventListener {
    void start();

    void stop();

    void setVoiceImageIcon();

    void onError();
}
