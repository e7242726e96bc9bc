/*
 * Video message holder with no behavior of its own; all binding and tap handling come from
 * ChatSendVH.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;

public class ChatVideoVH extends ChatSendVH {
    public ChatVideoVH(ViewDataBinding binding) {
        super(binding);
    }

    public ChatVideoVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);
    }


}
