/*
 * Drives a one-to-one chat screen with a friend, working out which friend from the intent data
 * path, a parcelable friend or a friendId extra, and handing loading, sending, read marking and
 * drafts to a FriendChatPresenter. The inherited ChatActivity calls back into the overridden
 * hooks, and the presenter reports back through onFriendLoaded. Several actions start other
 * screens for a result, and onActivityResult routes each request code to a presenter call. A
 * random guid stored in shareGuid links a group-creation request to the GROUP_CHAT packet that
 * later answers it, which then opens the new group chat.
 */
package com.garronor.privatedoctor.activities.chat.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.MessageViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.ChatActivity;
import com.garronor.privatedoctor.activities.chat.ChatService;
import com.garronor.privatedoctor.activities.chat.controls.ChatMessageItem;
import com.garronor.privatedoctor.activities.chat.controls.MoreType;
import com.garronor.privatedoctor.activities.common.ChatAdapterItem;
import com.garronor.privatedoctor.activities.common.selection.ShareChooseFriendActivity;
import com.garronor.privatedoctor.activities.doctor.detail.DoctorFriendInfoActivity;
import com.garronor.privatedoctor.activities.doctor.referral.PatientReferralFormActivity;
import com.garronor.privatedoctor.activities.patient.article.EducationResourceActivity;
import com.garronor.privatedoctor.activities.profile.DoctorInfoActivity;
import com.garronor.privatedoctor.main.activity.PhoneCallActivity;
import com.garronor.privatedoctor.main.activity.sample.CommonPatientSingleSelectedByGroupActivity;
import com.garronor.privatedoctor.media.ImageFileInfo;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class FriendChatActivity extends ChatActivity implements FriendChatContract {

    /**
     * Set either from the "doctorFriend" extra or later by onFriendLoaded, so it can be null until
     * the presenter has loaded the friend.
     */
    private Friend friend;
    private FriendChatPresenter presenter;
    private TextView titleView;
    /**
     * Resolved in initBase from the friend, the "friendId" extra or the last URI path segment, and
     * left at -1 when none of them supplies it.
     */
    private long friendId;
    private long lastReadTime;
    /**
     * Guid of the pending group-creation request; stays null until the user picks other friends in
     * the 12293 result.
     */
    private String shareGuid = null ;

    private static final MoreType[] MORE_TYPES = new MoreType[] {
        MoreType.MORE_TYPE_GALLERY,
        MoreType.MORE_TYPE_CAMERA,
        MoreType.MORE_TYPE_PATIENT_REFERRAL,
        MoreType.MORE_TYPE_SHARE_PATIENT_CASE,
        MoreType.MORE_TYPE_PHONE_CALL,
        MoreType.MORE_TYPE_PATIENT_EDUCATION_RESOURCE
    };

    @Override
    protected AbstractPresenter newPresenter() {
       // initViews stores the presenter in the field as well as returning it, so later calls to
       // presenter use this same instance.
       return initViews();
    }

    protected FriendChatPresenter initViews() {
       return presenter = new FriendChatPresenter(this, this);
    }

    @Override
    protected void initBase() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri == null) {
                // The data URI takes precedence; the extras are only read when the intent has no
                // data.
                friend = intent.getParcelableExtra("doctorFriend");
                if (friend == null) {
                    friendId = intent.getLongExtra("friendId", -1);
                } else {
                    friendId = friend.getLoginId();
                }
            } else {
                String query = uri.getPath();
                if (!ABTextUtil.isEmpty(query)) {
                    // Takes the last path segment as the id, so a path of "/friend/42" gives 42; a
                    // segment that is not numeric makes parseLong throw.
                    friendId = Long.parseLong(query.substring(query.lastIndexOf("/") + 1));
                } else {
                    showToastMessage("该用户不存在");
                    // finish does not return, so the rest of this method still runs after the
                    // toast.
                    finish();
                }
            }

            // optional action requested by the caller
            int action = intent.getIntExtra("com.garronor.privatedoctor.activities.chat.impl.FriendChatActivity.action", -1);
            // Action 0 opens the referral form for the passed patient at once; any other value,
            // including the default -1, does nothing.
            switch (action) {
                case 0:
                    Patient patient = (Patient) intent.getSerializableExtra("patient");
                    openReferralForm(patient);
                    break;
            }

            lastReadTime = intent.getLongExtra("lastRead", 0);
        }
    }

    @WSCallback(stanza = { Stanza.GROUP_CHAT, Stanza.FRIEND_MESSAGE })
    private void onPacketReceived(Packet packet) {
        switch (packet.getStanza()) {
            case FRIEND_MESSAGE:
                FriendMessage message = (FriendMessage) packet.getData();
                // Incoming messages are only passed to the presenter while isVoiceModeEnabled
                // returns true.
                if (isVoiceModeEnabled()) {
                    presenter.receiveMessage(message);
                }
                break;
            case GROUP_CHAT:
                if(isVoiceModeEnabled()) {
                    GroupChat gc = (GroupChat) packet.getData();
                    // Only a group created from this screen, matched by the guid sent with
                    // createGroupChat, opens GroupChatActivity; group packets for other requests
                    // are ignored.
                    if (shareGuid != null && shareGuid.equals(packet.getGuid())){
                        Intent intent = new Intent(this, GroupChatActivity.class);
                        intent.putExtra("groupChatId", gc.getId());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the presenter's resume hook before the unread counters for chat and patient
        // messages are cleared.
        presenter.onViewResumed();
        presenter.clearUnreadMessages();
        presenter.clearUnreadPatientMessages();
    }

    @Override
    protected void initData() {
        // Uses the friend object when the intent carried one, otherwise loads by id; both pass
        // lastReadTime, which defaults to 0.
        if (friend != null) {
            presenter.loadFriend(friend, lastReadTime);
        } else {
            presenter.loadFriendById(friendId, lastReadTime);
        }
    }

    @Override
    protected List<MoreType> getMoreItems() {
        // Returns a fixed-size list backed by the shared static array.
        return Arrays.asList(MORE_TYPES);
    }

    @Override
    protected void loadHistory() {
        presenter.loadHistory();
    }

    @Override
    protected ChatService.ChatType getChatType() {
        return ChatService.ChatType.FRIEND;
    }

    @Override
    protected ChatService.MessageUpdateListener getMessageUpdateListener() {
        return new FriendChatServiceCallback(this);
    }

    @Override
    protected void onMessageSent(MessageViewModel message) {
        presenter.handleMessageSent(message.getGuid());
    }

    @Override
    public void handleMessageAction(ChatMessageItem item) {
        // Switch order does not matter in Java: type 3 matches its own case even though it sits
        // after default.
        switch (item.getMessage().getType()) {
            case 2:
                // A type 2 message is marked read only when the friend sent it, then it still gets
                // the common handling from the parent.
                if (item.getMessage().getFrom() == friendId) {
                    presenter.markMessageRead(item.getMessage().getGuid());
                }
                // falls through to the common handling
            default:
                super.handleMessageAction(item);
                break;
            case 3:
                // Type 3 is only marked read and skips the parent's handling.
                presenter.markMessageRead(item.getMessage().getGuid());
                break;
        }
    }

    @Override
    protected View createTitleView() {
        titleView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(params);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return titleView;
    }

    @Override
    protected List<ChatAdapterItem> getMoreAdapters() {
        return presenter.getAdapterItems();
    }

    @Override
    protected void initAdapter(ChatAdapterItem item) {
        // Action 1 starts PhoneCallActivity through openGallery, 2 shows the friend's profile, and
        // 5 picks doctors to add to a new group; other ids do nothing.
        switch (item.getActionId()) {
            case 1:
                openGallery();
                break;
            case 2:
                openFriendInfo();
                break;
            case 5:
                Intent intent = new Intent(this, ShareChooseFriendActivity.class);
                intent.putExtra("button_text", getString(R.string.chat_group_add_to_group));
                intent.putExtra("title", getString(R.string.chat_group_add_doctor));
                List<Long> options = new ArrayList<Long>();
                // Passes the current friend as the preset option, and the result under request
                // 12293 is checked against that id.
                options.add(this.friendId);
                intent.putExtra("options", (Serializable) options);
                startActivityForResult(intent, 12293);
                break;
        }
    }

    @Override
    public boolean onMoreItemSelected(MoreType item) {
        boolean result = true;
        switch (item) {
            case MORE_TYPE_PHONE_CALL:
                // The phone call item goes through openGallery, which starts PhoneCallActivity.
                openGallery();
                break;
            case MORE_TYPE_PATIENT_REFERRAL:
                // open choose patient screen
                startActivityForResult(new Intent(this, CommonPatientSingleSelectedByGroupActivity.class),
                        12290);
                break;
            case MORE_TYPE_SHARE_PATIENT_CASE:
                startActivityForResult(new Intent(this, CommonPatientSingleSelectedByGroupActivity.class),
                        12291);
                break;
            case MORE_TYPE_PATIENT_EDUCATION_RESOURCE:
                Intent resIntent = new Intent(this, EducationResourceActivity.class);
                resIntent.putExtra("friendId", friendId);
                startActivityForResult(resIntent, 12292);
                break;
            default:
                // Only items not handled here fall back to the parent, whose return value is
                // passed on; handled items return true.
                result = super.onMoreItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Reads thumbnail, phone, name and login id from friend, so it relies on friend being set by
     * the intent or onFriendLoaded.
     */
    private void openGallery() {
        Intent intent = new Intent(this, PhoneCallActivity.class);
        intent.putExtra(PhoneCallActivity.ExtraKey.TO_HEAD_URL.name(), friend.getThumbnail());
        intent.putExtra(PhoneCallActivity.ExtraKey.TO_PHONE.name(), friend.getPhone());
        intent.putExtra(PhoneCallActivity.ExtraKey.TO_NAME.name(), friend.getName());
        intent.putExtra(PhoneCallActivity.ExtraKey.TO_ID.name(), friend.getLoginId());
        startActivity(intent);
    }

    @Override
    protected void onMessageAction(ChatMessageItem item) {
        presenter.handleMessageContent(item.getMessage().getContent());
    }

    @Override
    public void sendText(String text, int type, ImageFileInfo fileInfo) {
        // Blank text such as "   " is dropped, and nothing is sent unless isVoiceModeEnabled
        // returns true.
        if (!TextUtils.isEmpty(text.trim()) && isVoiceModeEnabled()) {
            presenter.sendText(text, type, fileInfo);
        }
    }

    @Override
    public void sendVoice(int duration, String path, int size) {
        if (!TextUtils.isEmpty(path.trim()) && isVoiceModeEnabled()) {
            // The duration is divided by 1000 with integer division, so 2500 becomes 2.
            presenter.sendVoice(path, size, null, duration/1000);
        }
    }

    @Override
    public void onInputEmpty() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // With content, the draft is saved under this friend with type 2; empty input clears any
        // stored draft instead.
        if (isVoiceModeEnabled()) {
            String content = getInputContent2();
            if (content != null && content.length() > 0) {
                presenter.saveDraft(friendId, 2, content);
            } else {
                presenter.clearDraft(friendId);
            }
        }
    }

    @Override
    public void onAvatarClick(ChatMessageItem item) {
        // Received messages show the friend's profile; the user's own messages open their own
        // profile.
        if (item.isReceived()) {
            openFriendInfo();
        } else {
            // open my doctor profile
            startActivity(new Intent(this, DoctorInfoActivity.class));
        }
    }

    private void openFriendInfo() {
        Intent intent = new Intent(this, DoctorFriendInfoActivity.class);
        // Uses the presenter's copy of the friend rather than the field, cast to Parcelable for
        // the intent.
        intent.putExtra("doctorFriend", (Parcelable)presenter.getFriend());
        startActivity(intent);
    }

    @Override
    public void resendMessage(ChatMessageItem item) {
        presenter.resendMessage(item.getMessage());
    }

    @Override
    public void startCamera() {
        // Only turns on voice mode, the flag that the send, receive and draft paths check.
        setVoiceModeEnabled(true);
    }

    @Override
    public void onFriendLoaded(Friend friend, String draftContent) {
        this.friend = friend;
        // titleView exists by now because createTitleView built it; the title stays empty until
        // this callback.
        titleView.setText(this.friend.getName());

        if (draftContent != null && draftContent.length() > 0) {
            setInputText(draftContent);
        }
    }

    private void openReferralForm(Patient patient) {
        Intent intent = new Intent(this, PatientReferralFormActivity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("friendId", friendId);
        // The filled-in form comes back under request 12289, where the referral is sent.
        startActivityForResult(intent, 12289);
    }

    @Override
    protected String[] getReceiverActions() {
        return new String[] {
            "com.garronor.ACTION_CLEAR_DOCTOR_FRIEND_MESSAGE"
        };
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // A clear-messages broadcast only scrolls the list to the newest message, after the parent
        // has handled the intent.
        if (action != null && "com.garronor.ACTION_CLEAR_DOCTOR_FRIEND_MESSAGE".equals(action)) {
            scrollToLatest();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with a known request code are consumed here; all other results
        // go to the parent.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 12289:
                    Patient patient = (Patient) data.getSerializableExtra("patient");
                    String remarks = data.getStringExtra("remarks");
                    presenter.sendReferral(patient.getId(), remarks);
                    return;
                case 12290:
                    // 12290 is the patient picker; the chosen patient goes on to the referral
                    // form, whose result arrives as 12289.
                    openReferralForm((Patient) data.getSerializableExtra("patient"));
                    return;
                case 12291:
                    Patient p = (Patient) data.getSerializableExtra("patient");
                    presenter.sharePatientCase(p.getId());
                    return;
                case 12292:
                    // The education resource result needs no further handling here.
                    return;
                case 12293:
                    List<Long> friendIds = (List<Long>) data.getSerializableExtra("value_selected");
                    // a group is only created when someone besides this friend was chosen
                    if (ABTextUtil.isEmpty(friendIds)
                            || (friendIds.size() == 1 && friendIds.get(0) == this.friendId)) {
                        return;
                    }
                    // A new guid is made for each request, so only the latest group creation can
                    // open its chat in onPacketReceived.
                    shareGuid = UUID.randomUUID().toString();

                    // The current friend is added once if missing, so the group always contains
                    // them.
                    if (!friendIds.contains(this.friendId)){
                        friendIds.add(this.friendId);
                    }
                    presenter.createGroupChat(friendIds, shareGuid);
                    return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Message view model for this chat, adding a received flag and an avatar URL to the stored
     * friend message.
     */
    public static class FriendChatMessage extends FriendMessage implements MessageViewModel {

        private boolean receive;
        private String avatarUrl;

        /**
         * Local message built from text, with a new random guid and type 7.
         */
        public FriendChatMessage(String text) {
            setGuid(UUID.randomUUID().toString());
            setType(7);
            setContent(text);
        }

        /**
         * Wraps a stored message, taking its fields through the super copy constructor and adding
         * how it is shown.
         */
        public FriendChatMessage(FriendMessage src, String avatarUrl, boolean receive) {
            super(src);
            this.avatarUrl = avatarUrl;
            this.receive = receive;
        }

        @Override
        public String getAvatar() {
            return avatarUrl;
        }

        @Override
        public void copy(MessageViewModel message) {
            setType(message.getType());
            setContent(message.getContent());
            setFrom(message.getFrom());
            setTo(message.getTo());
            setStatus(message.getStatus());
            setSendStatus(message.getSendStatus());
            setCreated(message.getCreated());
            setDeleted(message.isDeleted());
            setAvatar(message.getAvatar());
            setGuid(message.getGuid());
        }

        @Override
        public boolean isReceive() {
            return this.receive;
        }

        @Override
        public boolean isShowName() {
            // One-to-one chats show no sender name, so getDisplayName returns null as well.
            return false;
        }

        @Override
        public String getDisplayName() {
            return null;
        }

        @Override
        public void setAvatar(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        @Override
        public String getExtra() {
            return super.getExtra();
        }
    }

    @Override
    public void finish() {
        // The presenter is told the chat with this friend is being left before the activity
        // finishes.
        presenter.leaveChat(friendId);
        super.finish();
    }
}
