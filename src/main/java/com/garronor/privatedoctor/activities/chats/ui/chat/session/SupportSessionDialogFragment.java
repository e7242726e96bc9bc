/*
 * Support chat screen shown inside the dialog activity, built on the shared ChatSessionFragment
 * and wired to a SupportSessionPresenter. SUPPORT_MESSAGE websocket packets reach onPackets
 * through its XRWSEvent annotation and go to the base class first, then to the presenter. Tapping
 * a hongbao message opens HongbaoActivity for a result; the returned id goes to the presenter,
 * which reports back through updateHongbaoStatus. The close icon calls exit(), and the host
 * activity can inject an image through setImagePath.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatBundle;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.FragmentRequestCodes;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionFragment;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.SupportChatSessions;
import com.garronor.privatedoctor.activities.hongbao.HongbaoActivity;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class SupportSessionDialogFragment
        extends ChatSessionFragment<SupportChatSessions, SupportSessionPresenter>
        implements SupportSessionViewer {

    private static final String TAG = "SupportSessionDialog";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chat bundle comes from an empty builder and is delivered through the access-message
        // path, not from fragment arguments.
        onAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_BUNDLE, new ChatBundle.Builder().build()));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_chat_support, container, false);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Only the close icon is handled here; every other click goes to super.onClick.
        if (v.getId() != R.id.iv_close) {
            super.onClick(v);
            return;
        }
        exit();
    }

    @Override
    protected SupportSessionPresenter newPresenter() {
        return new SupportSessionPresenter(this);
    }

    @XRWSEvent(stanza = XRStanza.SUPPORT_MESSAGE)
    private void onPackets(final XRStanza stanza, final List<XRPacket> packets) {
        switch (stanza) {
            case SUPPORT_MESSAGE:
                onReceiveNewMessages(packets);
                break;
        }
    }

    @Override
    public void onMessageClick(ChatMessage<?> message) {
        // The type is shifted right one bit before the comparison, so its lowest bit is ignored.
        // If HONGBAO were 3, types 6 and 7 would both match.
        if ((message.getType() >> 1) == MessageStatus.Type.HONGBAO) {
            startActivityForResult(HongbaoActivity.newIntent(getContext(), message.getHongbao().getId()),
                    FragmentRequestCodes.REQ_CHAT_SUPPORT_HONGBAO);
        } else {
            super.onMessageClick(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent falls through to the base class. The result code is not checked,
        // and a missing HONGBAO_ID extra gives -1, which is still passed to the presenter.
        if (requestCode == FragmentRequestCodes.REQ_CHAT_SUPPORT_HONGBAO && data != null) {
            long id = data.getLongExtra("HONGBAO_ID", -1);
            getPresenter().updateHongbaoMessage(id);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onReceiveChatSession(SupportChatSessions session) {
        super.onReceiveChatSession(session);
    }

    @Override
    protected void onReceiveNewMessages(List<XRPacket> newMessages) {
        super.onReceiveNewMessages(newMessages);
        getPresenter().onReceiveMessages(newMessages);
    }

    @Override
    protected InputMoreItem[] getDefaultQuicklyInputs() {
        // Only image and emotion entries are offered as quick inputs.
        return new InputMoreItem[]{InputMoreItems.MINI_IMAGE, InputMoreItems.MINI_EMOTION};
    }

    @Override
    public void updateHongbaoStatus(ChatMessage<SupportMessage> message) {
        updateChange(message);
    }

    public void setImagePath(String imagePath){
        // The path is wrapped as a single PictureInfo and sent down the same onPhotos route used
        // for picked photos. When isCreated() is false the call does nothing.
        if (isCreated()) {
            onPhotos(Collections.singletonList(new PictureInfo(new File(imagePath))));
        }
    }
}
