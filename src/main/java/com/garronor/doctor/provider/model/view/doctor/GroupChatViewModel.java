/*
 * Wraps a group chat record with what a chat list shows: participants, last message, unread count,
 * draft, member count and a checked flag. When the group has no stored name, the first three
 * participant names stand in for the display name and the pend key. The sequence value prefers the
 * draft's update time, then the last message's creation time, then the group's own update time.
 */
package com.garronor.doctor.provider.model.view.doctor;

import android.annotation.SuppressLint;

import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.MsgDraft;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.landelin.hippo.ui.controls.select.ParcelSortable;

import java.util.List;

@SuppressLint("ParcelCreator")
public class GroupChatViewModel extends GroupChat implements FriendViewModel, ParcelSortable {

	private List<GroupParticipant> groupParticipantList;
	private GroupChatMessage lastMessage;
	private long unReadMessageCount;
	private Integer memberCount;
    private MsgDraft msgDraft;
	private boolean isChecked;
	
	public GroupChatViewModel() {
		super();
	}
	
	public GroupChatViewModel(GroupChat groupChat){
	    super(groupChat);
	}
	
	public GroupChatViewModel(GroupChat groupChat, GroupChatMessage lastMessage) {
		super(groupChat);
		this.lastMessage = lastMessage;
	}
	
	public List<GroupParticipant> getGroupParticipantList() {
		return groupParticipantList;
	}

	/**
	 * Delegates with no last message, zero unread messages and no draft.
	 */
	public GroupChatViewModel(GroupChat groupChat, List<GroupParticipant> groupParticipantList){
		this(groupChat, groupParticipantList, null, 0, null);
	}
	
    /**
     * Only this constructor copies the member count from the source group. The other constructors
     * leave it null, so getMemberCount reports 0 until setMemberCount is called.
     */
    public GroupChatViewModel(GroupChat groupChat, List<GroupParticipant> groupParticipantList, GroupChatMessage lastMessage, long unReadMessageCount, MsgDraft msgDraft) {
        super(groupChat);
        // cache memberCount
        if (groupChat.getMemberCount() != null){
            memberCount = groupChat.getMemberCount();
        }
        this.groupParticipantList = groupParticipantList;
        this.lastMessage = lastMessage;
        this.unReadMessageCount = unReadMessageCount;
        this.msgDraft = msgDraft;
    }

	@Override
	public String getName() {
		// A non-empty stored name wins. Otherwise participants A, B, C and D give A、B、C: the
		// counter lets three names through and the trailing separator is cut off. With no name and
		// no participants the result is empty.
		String name = super.getName();
		if (name != null && name.length() > 0) {
			return name;
		}else if (groupParticipantList != null && groupParticipantList.size() > 0) {
			// without a name, join up to the first three participant names
			int count = 3;
			String groupName = "";
			for (GroupParticipant participant : groupParticipantList) {
				if (count-- <= 0) {
					break;
				}
				groupName += (participant.getName() + "、");
			}
			groupName = groupName.substring(0, groupName.length() - 1);
			return groupName;
		}else
			return "";
	}
	
	@Override
	public String getPendKey() {
		return getName();
	}

	@Override
	public long getSeq() {
	    // A draft of any age beats the last message, even if a newer message exists.
	    if (this.msgDraft != null){
	        return this.msgDraft.getUpdate();
        }
        if (this.lastMessage != null) {
            return lastMessage.getCreated();
        }
		return getUpdated();
	}

	@Override
	public long getFriendViewId() {
		return getId();
	}
	
	@Override
	public int getType() {
		return 2;
	}
	
	@Override
	public long getUpdate() {
		return getUpdated();
	}
	
	@Override
	public int getStatus() {
		return 0;
	}
	
	@Override
	public String getHint() {
		return null;
	}
	
    /** Begin group chat common **/

    @Override
    public Integer getMemberCount() {
        // A null count, including the uncached case, reads as 0.
        return this.memberCount == null ? 0 : memberCount;
    }

    @Override
    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }
	
    /** End group chat common **/

    public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
