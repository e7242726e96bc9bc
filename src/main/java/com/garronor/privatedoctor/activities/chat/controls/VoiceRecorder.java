/*
 * Gives package code its own names for the record window: setRecordListener installs the record
 * event listener, and sendVoiceMessage ends the recording through finishRecord.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.content.Context;

import com.garronor.privatedoctor.activities.chats.ui.widget.VoiceRecordWindow;
import com.garronor.privatedoctor.activities.chats.ui.widget.VolumeViewer;

/**
 * 按住说话的录音：录音窗口之上，松开即发送
 */
class VoiceRecorder extends VoiceRecordWindow {

    VoiceRecorder(Context context) {
        super(context);
    }

    void setRecordListener(VolumeViewer.OnRecordEventListener listener) {
        setOnRecordEventListener(listener);
    }

    void sendVoiceMessage() {
        finishRecord();
    }
}
