/*
 * Referral message holder with no behavior of its own; all binding and tap handling come from
 * ChatSendVH.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;

public class ChatReferralVH extends ChatSendVH {


    public ChatReferralVH(ViewDataBinding binding) {
        super(binding);
    }

    public ChatReferralVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);
    }
}
