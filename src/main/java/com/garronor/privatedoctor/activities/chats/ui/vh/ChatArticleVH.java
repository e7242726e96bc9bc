/*
 * Article message holder that reuses ChatSendVH behavior unchanged; both constructors only pass
 * the binding and optional callback upward.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;

public class ChatArticleVH extends ChatSendVH {

    public ChatArticleVH(ViewDataBinding binding) {
        super(binding);
    }

    public ChatArticleVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);
    }
}
