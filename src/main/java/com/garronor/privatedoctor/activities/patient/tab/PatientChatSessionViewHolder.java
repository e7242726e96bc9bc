package com.garronor.privatedoctor.activities.patient.tab;

import android.support.annotation.Nullable;

import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.privatedoctor.activities.common.HeaderViewHolder;
import com.garronor.privatedoctor.activities.common.SupportViewHolder;
import com.garronor.privatedoctor.databinding.LayoutChatSessionBinding;

/**
 * A patient's chat session in the patient tabs: a tap opens it, a long press offers its options.
 * A preview kept with the "unread:" mark (an unplayed voice message) shows in the special colour.
 */
public class PatientChatSessionViewHolder extends HeaderViewHolder<PatientChatSession> {

    private static final String UNREAD_MARK = "unread:";

    private final LayoutChatSessionBinding mBinding;

    public PatientChatSessionViewHolder(LayoutChatSessionBinding binding, @Nullable SupportViewHolder.OnEventCallback callback) {
        super(binding.getRoot(), callback);
        mBinding = binding;
    }

    @Override
    public void onAssembleCallback() {
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onData(PatientChatSession session) {
        String content = session == null ? null : session.getContent();
        boolean special = content != null && content.startsWith(UNREAD_MARK);
        mBinding.setSession(session);
        mBinding.setContent(special ? content.substring(UNREAD_MARK.length()) : content);
        mBinding.setIsSpecial(special);
        mBinding.executePendingBindings();
    }
}
