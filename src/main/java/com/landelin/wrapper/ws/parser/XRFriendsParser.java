/*
 * Applies a list of friends from one packet through a FriendManager. Every entry is deleted for a
 * DELETE operation and upserted for any other, and one chat-session event is posted after a
 * non-empty list.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.manager.FriendManager;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import java.util.List;

/**
 * Parses a list of friends.
 */
public class XRFriendsParser extends XRPacketParser {

    private FriendManager mFriendManager = new FriendManager();

    @Override
    protected boolean onPreStore(XRPacket packet) {
        // The base check runs first, and the packet is accepted only if it also carries a List,
        // which rules out null data.
        return super.onPreStore(packet) && packet.getData() instanceof List;
    }

    @Override
    protected void onStore(XRPacket packet) {
        List<Friend> friends = (List<Friend>) packet.getData();
        if (!ValueUtils.isEmpty(friends)) {
            if (packet.getOperation() == XROperation.DELETE) {
                for (Friend doctor : friends) {
                    mFriendManager.delete(doctor);
                }
            } else {
                for (Friend doctor : friends) {
                    mFriendManager.createOrUpdate(doctor);
                }
            }
            XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
        }
    }
}
