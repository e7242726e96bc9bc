/*
 * Share message holder with no behavior of its own; all binding and tap handling come from
 * ChatSendVH.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;

public class ChatShareVH extends ChatSendVH {




    public ChatShareVH(ViewDataBinding binding) {
        super(binding);
    }

    public ChatShareVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);
    }
}
