/*
 * Group chat screen built on the shared chat-session fragment, with the presenter supplying the
 * group id (its target id) and the current group session. The title shows the group name and
 * member count, the toolbar menu opens the group detail page, and that page's result either closes
 * the chat or renames the session and redraws the title. Mentions run in two steps: onAt opens the
 * participant chooser, and onActivityResult inserts the chosen name into the input box. Incoming
 * group-chat packets are passed to onReceiveNewMessages, and tapping a received group voice
 * message refreshes the stored session preview.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManager;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatOption;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.FragmentRequestCodes;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionFragment;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.GroupChatSessions;
import com.garronor.privatedoctor.activities.chats.ui.relative.group.GroupChatDetailActivity;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.selection.GroupParticipantChooseActivity;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.document.DocumentCenterActivity;
import com.garronor.privatedoctor.customview.toolbar.ChatToolbar;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

/**
 * 群聊
 *
 */
public class GroupSessionFragment extends ChatSessionFragment<GroupChatSessions, GroupSessionPresenter> implements GroupSessionViewer {

    /**
     * Log tag for database errors raised while refreshing the session preview in onMessageClick.
     */
    private static final String TAG = "GroupSessionFragment";

    @Override
    protected GroupSessionPresenter newPresenter() {
        return new GroupSessionPresenter(this);
    }

    @Override
    public void onChatSessionChange() {
        // The super call runs first, and the title is then set from the session it leaves in
        // place; with no session the title is left unchanged.
        super.onChatSessionChange();
        GroupChatSessions groupChatSession = getChatSession();
        if (groupChatSession != null) {
            // A count above zero gives a title such as "Ward(5)" for name "Ward" and count 5; zero
            // or a negative count shows the bare name.
            if (groupChatSession.getMemberCount() > 0) {
                // 群名称(群人数)
                setTitle(String.format(Locale.CHINA, "%s(%d)", groupChatSession.getName(), groupChatSession.getMemberCount()));
            } else {
                setTitle(groupChatSession.getName());
            }
        }
    }

    @Override
    public void onNewChatSession(GroupChatSessions newChatSession) {
        super.onNewChatSession(newChatSession);
        // 部门群聊的header背景特殊处理
        setTitleBackgroundResource(newChatSession.isDept() ? R.color.dept_title_color : R.color.title_color);
        if (newChatSession.isDept()) {
            EventLogUtil.getInstance().activityEventLog("DepartmentChats");
        }
    }

    @Override
    public ChatToolbar initChatToolbar(View rootView) {
        ChatToolbar toolbar = super.initChatToolbar(rootView);
        // 由于标题比较长，改为中间省略
        toolbar.setTitleEllipsize(TextUtils.TruncateAt.MIDDLE);
        // 修改menu
        toolbar.inflateMenu(R.menu.menu_group_chat);
        return toolbar;
    }

    @Override
    protected boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_groups: {
                toGroupDetail();
                return true;
            }

            default:
                return super.onMenuItemClick(item);
        }
    }

    private void toGroupDetail() {
        long groupId = getPresenter().getTargetId();
        // An id of zero or less means no group is bound yet, so the tap does nothing.
        if (groupId > 0) {
            // 是否是部门
            boolean isDeptGroup = getPresenter().hasChatSession() && getPresenter().getChatSession().isDept();
            Intent intent = GroupChatDetailActivity.newIntent(getContext(), groupId, isDeptGroup);
            // The result comes back through REQ_CHAT_GROUP_DETAIL in onActivityResult.
            startActivityForResult(intent, FragmentRequestCodes.REQ_CHAT_GROUP_DETAIL);
        }
    }

    @Override
    public void onMoreItemClicked(InputMoreItem inputMoreItem) {
        switch (inputMoreItem.getTyp()) {
            // 红包
            case InputMoreItems.TYPE_RED_PACKET: {
                // The group id goes in as the groupChatId query parameter, for example
                // groupChatId=42 for target 42.
                Route.to(getContext(), Uri.parse("/page/events/hongbao").buildUpon().appendQueryParameter("groupChatId", String.valueOf(getPresenter().getTargetId())).build().toString());
                break;
            }
            // 分享病例
            case InputMoreItems.TYPE_DOCUMENT: {
                DocumentCenterActivity.newBuilder(getContext())
                        .setGroupId(getPresenter().getTargetId())
                        .start();
                break;
            }
            default:
                // Item types not matched above fall back to the base fragment's handling.
                super.onMoreItemClicked(inputMoreItem);
                break;
        }
    }

    @Override
    public String getWebUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Every "{groupChatId}" placeholder is replaced with the group id, so
            // "a?g={groupChatId}" becomes "a?g=42" for target 42. Null or empty URLs go to the
            // base class.
            return url.replace("{groupChatId}", String.valueOf(getPresenter().getTargetId()));
        }
        return super.getWebUrl(url);
    }

    @Override
    protected InputMoreItem[] getDefaultQuicklyInputs() {
        // The quick-input bar has six slots, and the two MINI_INVISIBLE entries fill the unused
        // middle positions.
        return new InputMoreItem[] {
                InputMoreItems.MINI_VOICE,
                InputMoreItems.MINI_IMAGE,
                InputMoreItems.MINI_EMOTION,
                InputMoreItems.MINI_INVISIBLE,
                InputMoreItems.MINI_INVISIBLE,
                InputMoreItems.MINI_MORE
        };
    }

    @Override
    public void onMessageClick(ChatMessage<?> message) {
        // The low bit of the type is dropped before comparing, so for example 2*VOICE and
        // 2*VOICE+1 both match the VOICE case. The same shift is used in getChatOptions.
        switch (message.getType() >> 1) {
            // 语音
            case MessageStatus.Type.VOICE:
                try {
                    // Only voice messages received in a group chat change the preview. Voice
                    // messages the user sent, and those from other chat types, skip straight to
                    // the early return.
                    if (!message.isFromMe() && message.getChatType() == ChatMessage.Type.GROUP) { //收到语音, 且是讨论组消息
                        FriendChatSessionDao friendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                        GroupChatMessageDao groupChatMessageDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
                        // The session row is looked up by the group id (the message's recipient)
                        // with relation type 1; if no row matches, the preview is not updated.
                        FriendChatSession friendChatSession = friendChatSessionDao.queryByRelationId(message.getTo(), 1);
                        GroupChatMessage m = groupChatMessageDao.queryForLastMessage(message.getTo());
                        if (m != null && friendChatSession != null) {
                            // The preview copies the group's latest message content and adds the
                            // "unread:" prefix until that message's audio counts as played.
                            friendChatSession.setContent(ChatSessionManager.audioPlayed(m) ? m.getContent() :
                                    "unread:" + m.getContent());
                            // createOrUpdate writes the changed session row back.
                            friendChatSessionDao.createOrUpdate(friendChatSession);
                        }
                    }
                } catch (SQLException e) {
                    // A database failure is logged and swallowed, so the click still finishes.
                    XRWrapper.logW(TAG, e);
                }
                // Voice clicks return here and never reach the base onMessageClick.
                return;
        }
        super.onMessageClick(message);
    }

    @Override
    protected InputMoreItem[] getDefaultInputMoreItems() {
        // These two entries fill the expanded "more" panel, and onMoreItemClicked above handles
        // them.
        return new InputMoreItem[] {
                InputMoreItems.MORE_TYPE_RED_PACKET,
                InputMoreItems.MORE_TYPE_SHARE_PATIENT_CASE
        };
    }

    /**
     * From WebSocket
     */
    @XRWSEvent(stanza = XRStanza.GROUP_CHAT_MESSAGE)
    private void onPackets(XRStanza stanza, List<XRPacket> packets) {
        // Only GROUP_CHAT_MESSAGE stanzas are handled, and their packets are passed on as a batch.
        switch (stanza) {
            case GROUP_CHAT_MESSAGE: {
                onReceiveNewMessages(packets);
                break;
            }
        }
    }

    @Override
    public void onAt(int position) {
        Intent intent = new Intent(getContext(), GroupParticipantChooseActivity.class);
        // The chooser receives the group id under the "groupId" extra and returns its pick under
        // "resultValue".
        intent.putExtra("groupId", getPresenter().getTargetId());
        startActivityForResult(intent, FragmentRequestCodes.REQ_CHAT_CHOOSE_FRIEND);
    }

    /**
     * at某人后，把{@code doctor}添加到输入框里去
     * @param doctor 要添加到输入框的人
     */
    public void onAtReminder(GroupParticipant doctor) {
        // A null participant, such as one from an empty result, inserts nothing. A non-null one
        // inserts the name followed by a space.
        if (doctor != null) {
            getInputMoreView().insertText(doctor.getName() + " ");
        }
    }

    @Override
    public void onChatOptionSelected(ChatMessage<?> message, ChatOption option) {
        super.onChatOptionSelected(message, option);
    }

    @Override
    public ChatOption[] getChatOptions(ChatMessage<?> message) {
        // Text messages offer only Copy and voice messages only the voice option. Every other type
        // returns null rather than an empty array.
        switch (message.getType() >> 1) {
            // 文本
            case MessageStatus.Type.TEXT: {
                return new ChatOption[] {
                        ChatOption.COPY
                };
            }

            // 语音
            case MessageStatus.Type.VOICE:
                return new ChatOption[]{getVoiceOption()};

            default:
                return null;
        }
    }

    @Override
    protected void onReceiveAvatarClick(ChatMessage<?> chatMessage) {
        Intent intent = new Intent(getActivity(), ViewDoctorInfoActivity.class);
        // The sender id is formatted into the to_info_string resource, and the resulting URI tells
        // the detail activity which profile to show.
        intent.setData(Uri.parse(String.format(Locale.CHINA, getString(R.string.to_info_string), chatMessage.getFrom())));
        startActivity(intent);
    }

    @Override
    public boolean onAvatarLongClick(ChatMessage<?> message) {
        // Long-pressing someone else's avatar inserts "@name " and consumes the event. The user's
        // own avatar falls back to the base behaviour.
        if (!message.isFromMe()) {
            getInputMoreView().insertText("@" + message.getDisplayName() + " ");
            return true;
        }
        return super.onAvatarLongClick(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FragmentRequestCodes.REQ_CHAT_CHOOSE_FRIEND: { //@聊天
                // The chooser result is read only when it succeeded and carries data. A cancelled
                // pick leaves the input untouched.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    GroupParticipant doctor = (GroupParticipant) data.getSerializableExtra("resultValue");
                    onAtReminder(doctor);
                }
                break;
            }

            case FragmentRequestCodes.REQ_CHAT_GROUP_DETAIL: {  //群信息修改
                if (resultCode == Activity.RESULT_OK) {
                    // Leaving the group closes this chat, so no rename is applied after a quit.
                    if (GroupChatDetailActivity.isQuit(data)) {
                        exit();
                    } else {
                        String newName = GroupChatDetailActivity.getGroupName(data);
                        // A null name means the group was not renamed, so the title is left as it
                        // is.
                        if (newName != null) {
                            // 设置群名称
                            GroupChatSessions groupChatSession = getPresenter().getChatSession();
                            if (groupChatSession != null) {
                                groupChatSession.setName(newName);
                                // The session is marked as updated along with the new name.
                                groupChatSession.setUpdate(true);
                            }
                            // The title is rebuilt from the renamed session, including the
                            // member-count suffix.
                            onChatSessionChange(); // 重新更新title
                        }
                    }
                }
                break;
            }

            default: {
                // Request codes not matched above go to the base fragment.
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }
}
