/*
 * Sets the display text of file messages to a fixed label, choosing the label by whether the
 * message is on the sending side.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;

import com.garronor.doctor.provider.model.ChatMessage;

public class ChatFileVH extends ChatSendVH {

    public ChatFileVH(ViewDataBinding binding) {
        super(binding);
    }

    public ChatFileVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);
    }

    @Override
    public void onRenderContent(ChatMessage<?> message) {
        // isSendSide reads getMessage, so this relies on setMessage storing the message before it
        // calls onRenderContent.
        if(isSendSide()){
            message.setContentSequence("发出一个文件");
        }else{
            message.setContentSequence("接收到一个文件");
        }
    }
}
