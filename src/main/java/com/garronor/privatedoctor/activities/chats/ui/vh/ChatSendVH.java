/*
 * Intermediate parent for most content holders; it adds nothing to ChatMessageVH and only forwards
 * both constructors.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;

/**
 * 与己身方相关的信息
 */

public class ChatSendVH extends ChatMessageVH {

    public ChatSendVH(ViewDataBinding binding) {
        super(binding);
    }

    public ChatSendVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);
    }
}
