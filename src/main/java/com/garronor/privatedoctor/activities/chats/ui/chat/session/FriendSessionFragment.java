/*
 * Customises the base chat session for a friend: it sets the title from the session name, sets up
 * the quick-input row, passes incoming friend-message packets to the shared receive path, and
 * opens the sender's profile when an avatar is tapped.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import android.content.Intent;
import android.net.Uri;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionFragment;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.FriendChatSessions;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.List;
import java.util.Locale;

/**
 * Chat with a doctor friend. The friend id comes in the chat bundle (access message 14), from
 * which FriendSessionPresenter builds the session.
 */
public class FriendSessionFragment extends ChatSessionFragment<FriendChatSessions, FriendSessionPresenter> implements FriendSessionViewer {

    @Override
    protected FriendSessionPresenter newPresenter() {
        return new FriendSessionPresenter(this);
    }

    @Override
    public void onChatSessionChange() {
        // The base class handles the change first; the title is then refreshed only when a session
        // exists, so a null session keeps the old title.
        super.onChatSessionChange();
        FriendChatSessions session = getChatSession();
        if (session != null) {
            setTitle(session.getName());
        }
    }

    /**
     * Six slots: voice, image and emotion, then two MINI_INVISIBLE entries, then more.
     */
    @Override
    protected InputMoreItem[] getDefaultQuicklyInputs() {
        return new InputMoreItem[] {
                InputMoreItems.MINI_VOICE,
                InputMoreItems.MINI_IMAGE,
                InputMoreItems.MINI_EMOTION,
                InputMoreItems.MINI_INVISIBLE,
                InputMoreItems.MINI_INVISIBLE,
                InputMoreItems.MINI_MORE
        };
    }

    /**
     * Nothing in this class calls this method; the XRWSEvent annotation subscribes it to
     * friend-message packets, which go to the shared receive path in ChatSessionFragment.
     */
    @XRWSEvent(stanza = XRStanza.FRIEND_MESSAGE)
    private void onPackets(XRStanza stanza, List<XRPacket> packets) {
        onReceiveNewMessages(packets);
    }

    @Override
    protected void onReceiveAvatarClick(ChatMessage<?> chatMessage) {
        Intent intent = new Intent(getActivity(), ViewDoctorInfoActivity.class);
        // The sender id from getFrom is put into the to_info_string format, with Locale.CHINA
        // fixing how it is rendered, and the resulting URI is the intent data for the profile
        // screen.
        intent.setData(Uri.parse(String.format(Locale.CHINA, getString(R.string.to_info_string), chatMessage.getFrom())));
        startActivity(intent);
    }
}
