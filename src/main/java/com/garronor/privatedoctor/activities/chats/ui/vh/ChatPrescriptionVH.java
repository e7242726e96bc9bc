/*
 * Prescription holder that runs the normal bind and then fills a label list from the message's
 * prescription infos.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.databinding.LayoutChatPrescriptionVhBinding;

public class ChatPrescriptionVH extends ChatSendVH {


    private LayoutChatPrescriptionVhBinding mBinding;

    public ChatPrescriptionVH(ViewDataBinding binding) {
        super(binding);
        // This cast requires the prescription layout binding; any other binding type throws
        // ClassCastException here.
        mBinding = (LayoutChatPrescriptionVhBinding) binding;
    }

    public ChatPrescriptionVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);
        mBinding = (LayoutChatPrescriptionVhBinding) binding;
    }

    @Override
    public void setMessage(ChatMessage<?> message) {
        super.setMessage(message);
        // Runs after the shared bind has finished; the labels are set on the view directly instead
        // of through a binding variable.
        mBinding.lvInfo.setLabels(message.getPrescription().getInfos());
    }
}
