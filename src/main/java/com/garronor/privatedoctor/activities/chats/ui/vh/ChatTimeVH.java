/*
 * Time divider holder that formats the message creation time once and never takes part in
 * selection.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;

import com.garronor.doctor.provider.model.ChatMessage;
import com.landelin.hippo.utils.TimeUtils;

public class ChatTimeVH extends ChatMessageVH {

    public ChatTimeVH(ViewDataBinding binding) {
        super(binding);
    }

    public ChatTimeVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);
    }

    @Override
    public void onRenderContent(ChatMessage<?> message) {
        if(message.getContentSequence() == null){
            // The formatted string is cached on the message, so it is computed only on the first
            // bind.
            message.setContentSequence(TimeUtils.millisToLifeStringWithoutMinute(message.getCreated()));
        }
    }

    @Override
    public boolean isCheckable() {
        // Not checkable, so taps are never turned into selection toggles.
        return false;
    }
}
