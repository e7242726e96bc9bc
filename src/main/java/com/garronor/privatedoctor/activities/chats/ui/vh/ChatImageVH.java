/*
 * Derives an image URI from the message content the first time an image message renders, and
 * leaves an already set URI untouched.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;
import android.text.TextUtils;

import com.garronor.doctor.provider.model.ChatMessage;

public class ChatImageVH extends ChatSendVH {


    private static final int MAX_SIZE = 600;

    public ChatImageVH(ViewDataBinding binding) {
        super(binding);
    }

    public ChatImageVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);
    }


    @Override
    public void onRenderContent(ChatMessage<?> message) {
        if (message.getImageUri() == null) {
            String content = message.getContent();
            if (!TextUtils.isEmpty(content)) {
                if (content.startsWith("/")) {
                    // local file path
                    message.setImageUri("file://" + content);
                } else if (content.startsWith("file://")) {
                    message.setImageUri(content);
                } else {
                    // Any other content is treated as a remote address and gets a fixed query
                    // suffix appended; empty content leaves the URI null.
                    message.setImageUri(content + "?imageView2/2/w/600/h/600/q/85/format/jpg");
                }
            }
        }

    }

}
