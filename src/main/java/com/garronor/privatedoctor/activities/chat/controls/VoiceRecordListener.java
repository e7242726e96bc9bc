/*
 * Bridges the voice record widget to the chat input. A finished recording is sent through the
 * owning view's input listener, and a missing microphone permission is requested from the hosting
 * activity.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.garronor.privatedoctor.activities.chats.ui.widget.VolumeViewer;

import java.io.File;

/**
 * 录音结束时把语音交给输入监听器发送；没有录音权限时向用户申请
 */
class VoiceRecordListener implements VolumeViewer.OnRecordEventListener {

    private final MultiInputMethodView view;

    VoiceRecordListener(MultiInputMethodView view) {
        this.view = view;
    }

    @Override
    public void onRequestPermissions() {
        // Below API 23 there is no runtime permission request, and a context that is not an
        // Activity cannot make one, so both cases do nothing.
        if (Build.VERSION.SDK_INT >= 23 && view.getContext() instanceof Activity) {
            ((Activity) view.getContext()).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 131);
        }
    }

    @Override
    public void onRecordFinish(int duration, String path) {
        if (view.inputListener != null) {
            // The size is the file's length in bytes, narrowed to int. If the view has no input
            // listener, the recording is not sent.
            view.inputListener.sendVoice(duration, path, (int) new File(path).length());
        }
    }
}
