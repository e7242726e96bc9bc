package com.garronor.privatedoctor.activities.chats.core.listener;

import android.media.MediaPlayer;

/**
 * Description: 媒体事件监听类
 */
public interface OnMediaEventListener extends MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {
}
