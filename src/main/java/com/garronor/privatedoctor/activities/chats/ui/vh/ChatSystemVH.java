/*
 * System notice holder that renders the raw content into clickable spans once per message and
 * stays out of selection.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.activities.chats.core.util.ChatRenderUtils;

/**
 * 处理所有系统（回执,看看写文章）消息
 */

public class ChatSystemVH extends ChatMessageVH {

    public ChatSystemVH(ViewDataBinding binding) {
        super(binding);
    }

    public ChatSystemVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);
    }

    @Override
    public void onRenderContent(ChatMessage<?> message) {
        // The null check limits rendering to the first bind; later binds reuse the stored
        // sequence.
        if (message.getContentSequence() == null) {
            SpannableStringBuilder content = ChatRenderUtils.render(getContext(), message.getContent(), this);
            message.setContentSequence(content);
        }
    }

    @Override
    public boolean isCheckable() {
        // Returning false keeps taps working normally even while messages are in checked mode.
        return false;
    }
}
