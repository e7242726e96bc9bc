package com.garronor.privatedoctor.activities.chats.ui.relative.group;

import android.content.Intent;
import android.os.Bundle;

import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.model.network.http.response.doctor.GroupResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.selection.MultiFriendAvatarChooseActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.GroupChatService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.List;
import java.util.UUID;

/**
 * 发起群聊: opens the friend picker at once, asks the server to create a group of the chosen
 * doctors, and opens the new group chat when the GROUP_CHAT packet carrying this request's guid
 * comes back. It has no screen of its own.
 */
public class GroupChatInvitationActivity extends BaseActivity<Presenter<Viewer>> {

    private static final int REQUEST_CHOOSE_DOCTOR = 1;

    /**
     * Sent with the create request, so only the packet answering it opens a chat.
     */
    final String mStanzaGuid = UUID.randomUUID().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(MultiFriendAvatarChooseActivity.newIntent(this,
                    getString(R.string.chat_group_add_to_group), getString(R.string.chat_group_add_doctor)),
                    REQUEST_CHOOSE_DOCTOR);
        }
    }

    @Override
    protected Presenter<Viewer> newPresenter() {
        return new Presenter<Viewer>(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_DOCTOR) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        List<Long> doctorIds = resultCode == RESULT_OK && data != null
                ? (List<Long>) data.getSerializableExtra(MultiFriendAvatarChooseActivity.VALUE_SELECTED) : null;
        // A cancelled pick or an empty selection ends here without a request.
        if (doctorIds == null || doctorIds.isEmpty()) {
            finish();
            return;
        }
        getPresenter().enqueue(XRWrapper.createService(GroupChatService.class).createGroupChat(doctorIds, mStanzaGuid),
                new RequestCallback<Viewer, GroupResponse>(this) {
                    @Override
                    public void onResponse(GroupResponse response) {
                        if (!response.isSuccess()) {
                            showToastMessage(R.string.chat_group_create_failed);
                            finish();
                        }
                    }
                });
    }

    @XRWSEvent(stanza = XRStanza.GROUP_CHAT)
    private void onPackets(XRStanza stanza, List<XRPacket> packets) {
        for (XRPacket packet : packets) {
            if (mStanzaGuid.equals(packet.getGuid())) {
                ChatRoute.toGroupChat(this, ((GroupChat) packet.getData()).getId());
                finish();
                return;
            }
        }
    }
}
