/*
 * Shows a fixed hint to upgrade the app for message types the client cannot display; the hint is
 * rendered once and cached on the message.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.util.ChatRenderUtils;

public class ChatSupportVH extends ChatMessageVH {


    public ChatSupportVH(ViewDataBinding binding) {
        super(binding);
    }

    public ChatSupportVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);
    }

    @Override
    public void onRenderContent(ChatMessage<?> message) {
        // Unsupported message type: show the upgrade hint
        if (message.getContentSequence() == null) {
            SpannableStringBuilder content;
            // The holder is passed as the span callback, so links in the hint go through onKeyword
            // and onUrl and their checked-mode check.
            content = ChatRenderUtils.render(getContext(), getContext().getString(R.string.text_upgrade_app), this);
            // Because the sequence is cached on the message, a recycled holder skips rendering
            // when the same message is bound again.
            message.setContentSequence(content);
        }
    }
}
