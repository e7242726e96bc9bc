/*
 * Runs one group chat screen on top of the shared ChatActivity screen, handing loading, sending,
 * deleting, drafts and read state to a GroupChatPresenter. initBase finds the group id in the
 * "groupChatId" extra or in the last segment of the intent's data URI, and initData then loads
 * messages from lastRead. Until onGroupChatLoaded turns voice mode on, sending, resending, draft
 * saving, resume refresh and most websocket handling return early. Websocket packets are matched
 * against groupChatId before the presenter refreshes participants, group info or messages, and
 * picker results come back through onActivityResult. The nested GroupMessageViewModel adapts a
 * stored group message for display.
 */
package com.garronor.privatedoctor.activities.chat.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DoctorContact;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.MessageViewModel;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.ChatActivity;
import com.garronor.privatedoctor.activities.chat.ChatService;
import com.garronor.privatedoctor.activities.chat.controls.ChatMessageItem;
import com.garronor.privatedoctor.activities.chat.controls.MoreType;
import com.garronor.privatedoctor.activities.common.ChatAdapterItem;
import com.garronor.privatedoctor.activities.common.selection.GroupParticipantChooseActivity;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.profile.DoctorInfoActivity;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.garronor.privatedoctor.image.ImageFileInfo;
import com.garronor.privatedoctor.main.activity.sample.CommonPatientSingleSelectedByGroupActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 群聊
 *
 */
public class GroupChatActivity extends ChatActivity implements GroupChatView {

	/**
	 * Options for the more menu; share patient case and red packet are handled in
	 * onMoreItemSelected, and the rest go to the base class.
	 */
	private static final MoreType[] moreTypes = new MoreType[] { MoreType.MORE_TYPE_GALLERY, MoreType.MORE_TYPE_CAMERA,
            MoreType.MORE_TYPE_SHARE_PATIENT_CASE,MoreType.MORE_TYPE_RED_PACKET };

	private GroupChatPresenter presenter;
    private TextView titleView;
	
	private String visitIntro;
	
	private String visitUrl;

	/**
	 * Replaced in initBase by the list from the intent extra, so it is null when that extra is
	 * missing; notifyNoVerifyDoctors checks for this.
	 */
	ArrayList<Long> noVerifyDoctorIds;
	
	/**
	 * Boxed so websocket handlers can compare packet ids with equals.
	 */
	private Long groupChatId;
	
	/**
	 * Stays -1 when no department info is stored; toggleMoreMenu compares it with the group's
	 * creator id.
	 */
	private long departmentId = -1;
	
	/**
	 * Taken from the "lastRead" extra (default 0) and passed to loadMessages; the URI path never
	 * sets it.
	 */
	private long lastRead;

	
	public GroupChatActivity() {
		super();
        noVerifyDoctorIds = new ArrayList<Long>();
	}

	@Override
	protected AbstractPresenter newPresenter() {
		// presenter is assigned only through initViews, so every other method here needs this to
		// have run first.
		return initViews();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initBase() {
		Intent intent = getIntent();
        visitIntro = intent.getStringExtra("visitIntro");
		// Unchecked cast; a missing extra gives null.
		noVerifyDoctorIds = (ArrayList<Long>) intent.getSerializableExtra("noVerifyDoctorIds");
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri == null) {
				groupChatId = intent.getLongExtra("groupChatId", -1);
				lastRead = intent.getLongExtra("lastRead", 0);
			} else {
				String pathString = uri.getPath();
				if (!ABTextUtil.isEmpty(pathString)) {
					// The id is the text after the last slash, e.g. path "/group/42" gives "42"
					// and then 42; a tail that is not a number makes parseLong throw
					// NumberFormatException.
					String idString = pathString.substring(pathString.lastIndexOf("/") + 1);
					groupChatId = Long.parseLong(idString);
				} else {
					showToastMessage("该用户不存在");
					finish();
				}
			}
		}
		// 判断是否是部门群聊 
		DepartmentInfoManager departmentInfoManager = ManagerFactory.getManager(DepartmentInfoManager.class);
		// Department info only supplies departmentId, which marks department group chats when the
		// detail screen opens.
		DepartmentInfo departmentInfo = departmentInfoManager.getDepartmentInfoOnlyId();
		if (departmentInfo != null) {
			departmentId = departmentInfo.getId();
		}
	}

	@Override
	protected void initData() {
		presenter.loadMessages(groupChatId, lastRead);
	}

	@Override
	protected List<MoreType> getMoreTypes() {
		return Arrays.asList(moreTypes);
	}

	@Override
	protected void initAdapter(ChatAdapterItem adapterItem) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The more icon opens the group detail screen (see toggleMoreMenu) instead of the base
		// menu.
		setMoreIcon(getResources().getDrawable(R.drawable.group_chat_detail_view));
	}
	
	protected Presenter initViews() {
		presenter =  new GroupChatPresenter(this, this);
		return presenter;
	}

	@Override
	protected View createTitleView() {
        titleView = new TextView(this);
		
        // Fixed 180dp width with a single ellipsized line, so long group names are cut at the end
        // instead of pushing other title bar views.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ABTextUtil.dip2px(getApplicationContext(), 180), LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
		
        return titleView;
	}

	@Override
	public void deleteMessage(ChatMessageItem item) {
		// Type 2 is deleted through the presenter and then falls through to the base deletion;
		// type 3 is deleted only through the presenter; every other type only through the base
		// class.
		switch (item.getMessage().getType()) {
			case 2:
				presenter.deleteMessage(item.getMessage().getGuid());
				// falls through
			default:
				super.deleteMessage(item);
				break;
			case 3:
				presenter.deleteMessage(item.getMessage().getGuid());
				break;
		}
	}

    @Override
    public void onMessageRead(ChatMessageItem item) {
        // Only received messages add a mention; the sender's name is appended as "@Name " unless
        // the input already contains it, e.g. input "hi" and name "Li" give "hi @Li ".
        if(!item.isReceived()) {
            return;
        }

        String doctorName = presenter.getDoctorName(item.getMessage().getFrom());
        String editText = getInputContent2();
        if (editText == null || !editText.contains("@" + doctorName)) {
            setInputText(String.format("%s @%s ", editText, doctorName));
        }
    }

    @Override
	protected List<ChatAdapterItem> getMoreAdapters() {
		return null;
	}

	/* ************************ */
	/* ChatService Callback */
	/* ************************ */

	@Override
	protected ChatService.ChatType getChatType() {
		return ChatService.ChatType.GROUP;
	}

	@Override
	protected ChatService.MessageUpdateListener getMessageUpdateListener() {
		// A new callback bound to this activity is made on each call.
		return new GroupChatCallback(this);
	}

	@Override
	public void onGroupChatLoaded() {
        // Turning voice mode on opens the gates checked by the send, resend, pause, resume and
        // packet handling methods.
        setVoiceModeEnabled(true);
        presenter.checkGroupStatus();
        notifyNoVerifyDoctors();
	}

    private void notifyNoVerifyDoctors() {
        // The presenter is only asked to handle unverified doctors when the intent supplied at
        // least one id.
        if (noVerifyDoctorIds != null && noVerifyDoctorIds.size() > 0) {
            presenter.handleNoVerifyDoctors();
        }
    }

	@Override
	protected void onMessageAction(ChatMessageItem item) {
		presenter.handleMessageContent(item.getMessage().getContent());
	}

	@Override
	public void sendText(String text, int voiceTimeLength, ImageFileInfo stickerInfo) {
		// Whitespace-only text is ignored; text must not be null because trim is called on it.
		if (!TextUtils.isEmpty(text.trim()) && isVoiceModeEnabled()) {
			presenter.sendText(text, voiceTimeLength, stickerInfo);
		}
	}

	@Override
	public void sendVoice(int voiceTimeLength, String voicePath, int readFlag) {
		if (!TextUtils.isEmpty(voicePath.trim()) && isVoiceModeEnabled()) {
			// The length is passed divided by 1000 with integer division, e.g. 4500 becomes 4.
			presenter.sendVoice(voicePath, readFlag, null, voiceTimeLength / 1000);
		}
	}

	@Override
	protected void onMessageSent(MessageViewModel message) {
		presenter.onMessageSent(message.getGuid());
	}

	@Override
	public void resendMessage(ChatMessageItem item) {
		if (!isVoiceModeEnabled()) {
			return;
		}
		presenter.resendMessage(item.getMessage());
	}

	@Override
	public void setTitleWithSubtitle(String title, String subtitle) {
		// The subtitle is written into the input box, not the title.
		updateTitle(title);
		if (subtitle != null && subtitle.length() > 0) {
			setInputText(subtitle);
		}
	}
	
	@Override
	public void updateTitle(String title) {
		String finalTitle;
		if (title == null || title.length() == 0) {
			// The member count from the presenter's group chat is always added, e.g. title "Team"
			// with 5 members gives "Team(5)"; an empty title uses the default string resource.
			finalTitle = String.format(getString(R.string.chat_group_default_title), presenter.getGroupChat().getMemberCount());
		} else {
			finalTitle = String.format("%s(%d)", title, presenter.getGroupChat().getMemberCount());
		}
		titleView.setText(finalTitle);
	}

	/* ******************************** */
	/* Operations */
	/* ******************************** */

	@Override
	public void onContactChanged() {
        Logger.d("ChatActivity", "onContactChanged");
        // Messages already on screen are handed to the presenter to update, and the input is
        // cleared afterwards.
        presenter.updateMessages(getMessages());
        clearInput();
	}
	
	@Override
	protected void toggleMoreMenu() {
		Intent intent = new Intent(this, GroupChatDetailActivity.class);
		// The group chat is sent to the detail screen as a Parcelable. departGroupChat is true
		// only when the creator id equals the stored department id.
		intent.putExtra("groupChat", (Parcelable) presenter.getGroupChat());
		intent.putExtra("departGroupChat", presenter.getGroupChat().getCreatorId().longValue() == departmentId);
		startActivity(intent);
	}

	@Override
	public void onQuitGroupChat() {
		Toast.makeText(this, "已退出群聊", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void startCamera() {
		// Opens the participant picker for this group with request code 12292; onActivityResult
		// turns the chosen participant into an "@Name " mention.
		Intent intent = new Intent(this, GroupParticipantChooseActivity.class);
		intent.putExtra("groupId", groupChatId);
		startActivityForResult(intent, 12292);
	}

    @Override
    public void onAvatarClick(ChatMessageItem item) {
        // Received messages open the sender's doctor profile, and the user's own messages open
        // their own profile.
        if(item.isReceived()) {
            openDoctorInfo(item.getMessage().getFrom());
        }
        else{
            startActivity(new Intent(this, DoctorInfoActivity.class));
        }
    }



	private void openDoctorInfo(long doctorId) {
        Intent intent = new Intent(this, ViewDoctorInfoActivity.class);
        intent.setData(Uri.parse(String.format("xr://doctor/%d", doctorId)));
        startActivity(intent);
	}

	@Override
	public boolean onMoreItemSelected(MoreType moreItem) {
		if(moreItem == MoreType.MORE_TYPE_SHARE_PATIENT_CASE) {
			// The patient chosen under request code 12291 is shared by id in onActivityResult.
			startActivityForResult(new Intent(this, CommonPatientSingleSelectedByGroupActivity.class), 12291);
			return true;
		} else if(moreItem==MoreType.MORE_TYPE_RED_PACKET){
            // The group id is passed to the red packet page as the groupChatId query parameter.
            startActivity(WebCommonActivity.newIntent(this, Constants.WebUrl.RED_PACKET + "?groupChatId=" + groupChatId));
            return true;
		} else {
			return super.onMoreItemSelected(moreItem);
		}
	}

	@Override
	protected void loadHistory() {
		presenter.loadHistory();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Once the group has loaded, a non-empty input is saved as a draft, an empty one clears
		// the draft, and the chat is then marked read.
		if (!isVoiceModeEnabled()) {
			return;
		}
		String editText = getInputContent2();
		if (editText != null && editText.length() > 0) {
			presenter.saveDraft(groupChatId, 3, editText);
		} else {
			presenter.clearDraft(groupChatId);
		}
		presenter.markAsRead(groupChatId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (!isVoiceModeEnabled()) {
			return;
		}
		// Once loaded, each resume refreshes the chat and checks the group status again.
		presenter.refresh();
		presenter.checkGroupStatus();
	}
	
	/* **************************************** */
	/* Utils */
	/* **************************************** */
	
	public static final Intent createIntent(Context context, long groupChatId, String visitIntro, ArrayList<Long> noVerifyDoctorIds) {
		// Builds the extras that initBase reads; lastRead is not set, so it defaults to 0.
		Intent intent = new Intent(context, GroupChatActivity.class);
		intent.putExtra("groupChatId", groupChatId);
		intent.putExtra("visitIntro", visitIntro);
		intent.putExtra("noVerifyDoctorIds", noVerifyDoctorIds);
		return intent;
	}
	
	/**
	 * Display model for a group message, holding whether it was received, the avatar to show and
	 * the sender's contact.
	 */
	public static class GroupMessageViewModel extends GroupChatMessage implements MessageViewModel {

		private boolean received;

		private String avatar;

		private DoctorContact contact;

		/**
		 * Builds a local message with a random GUID, type 7 and the given text; received stays
		 * false and contact null, so getDisplayName shows the login user.
		 */
		public GroupMessageViewModel(String inputText) {
			setGuid(UUID.randomUUID().toString());
			setType(7);
			setContent(inputText);
		}

		public GroupMessageViewModel(GroupChatMessage message, String senderAvatar, DoctorContact contact, long loginUserId) {
			super(message);

			// A message is received when its sender is not the login user. Received messages use
			// the contact's thumbnail as avatar (null without a contact), and the user's own
			// messages use senderAvatar.
			received = loginUserId != message.getFrom();
			if(received){
				if(contact !=null)
					avatar = contact.getThumbnail();
			}else{
				avatar = senderAvatar;
			}
			this.contact = contact;
		}

		@Override
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		@Override
		public String getAvatar() {
			return this.avatar;
		}
		

		@Override
		public String getExtra() {
			return super.getExtra();
		}

		@Override
		public boolean isReceive() {
			return received;
		}

		@Override
		public boolean isShowName() {
			// Sender names are shown on every group message.
			return true;
		}

		@Override
		public String getDisplayName() {
			if (received) {
				// A received message whose sender has no contact shows a fixed notice that the
				// doctor has left the group chat.
				if (contact != null) {
					return String.format("%s - %s", contact.getName(), contact.getHospital());
				} else {
					return "该医生已退出群聊";
				}
			} else {
				DoctorViewModel currentDoctor = ApplicationManager.getLoginUser();
				// Needs a logged-in user; the name and hospital of the current doctor label the
				// user's own messages.
				return String.format("%s - %s", currentDoctor.getName(), currentDoctor.getHospital());
			}
		}

		@Override
		public void copy(MessageViewModel message) {
			// Copies the stored fields and the avatar from the other message; received and contact
			// are not copied and keep their values.
			this.setType(message.getType());
			this.setContent(message.getContent());
			this.setFrom(message.getFrom());
			this.setTo(message.getTo());
			this.setStatus(message.getStatus());
			this.setSendStatus(message.getSendStatus());
			this.setCreated(message.getCreated());
			this.setDeleted(message.isDeleted());
			this.setAvatar(message.getAvatar());
			this.setGuid(message.getGuid());
		}
	}

	/*============== websocket data receive handler =================*/
	@WSCallback(stanza = { Stanza.GROUP_PARTICIPANT, Stanza.GROUP_CHAT, Stanza.GROUP_CHAT_MESSAGE})
	private void getPacketReceiveListener(Packet packet) {
		// Handles the three subscribed stanzas. Participant and group updates refresh only when
		// their group id matches this chat. A chat message is logged before the voice mode check,
		// and it is only applied when its recipient is this group.
		switch (packet.getStanza()) {
		case GROUP_PARTICIPANT:
			if(!isVoiceModeEnabled())
				return;
			GroupParticipant groupParticipant = (GroupParticipant) packet.getData();
			Logger.d("ChatActivity", "Update message: " + groupParticipant);
			if (groupChatId.equals(groupParticipant.getGroupChatId())) {
				presenter.refreshParticipants();
			}
			break;
		case GROUP_CHAT:
			if(!isVoiceModeEnabled())
				return;
			GroupChat groupChat = (GroupChat) packet.getData();
			if (groupChatId.equals(groupChat.getId())) {
				Logger.d("ChatActivity", "Update message: " + groupChat);
				presenter.refreshGroupChat();
			}
			break;
		case GROUP_CHAT_MESSAGE:
			Logger.d("ChatActivity", "Update message: " + packet.getData());
			if(!isVoiceModeEnabled())
				return;
			GroupChatMessage message = (GroupChatMessage) packet.getData();
			if (message.getTo() == groupChatId) {
				// The presenter is asked to delete any message with this GUID before the packet's
				// message is added.
				presenter.deleteMessage(message.getGuid());
				presenter.addMessage(message);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results for codes 12293, 12291 and 12292 are handled here, and they return
		// without reaching super; anything else goes to the base class.
		if(resultCode == RESULT_OK){
			switch(requestCode){
                case 12293: {
                    List selectedList = (List) data.getSerializableExtra("value_selected");
                    // The invite uses visitUrl as it was stored by the last showInviteDialog call.
                    presenter.inviteDoctors(selectedList, visitUrl);
                    return;
                }
                case 12291: {
                    Patient patient = (Patient) data.getSerializableExtra("patient");
                    // Only the patient's id is passed on for sharing.
                    presenter.sharePatient(patient.getId());
                    return;
                }
                case 12292: {
                    String inputText = getInputContent2();
                    // The last character of the input is dropped before the selected participant's
                    // name is appended, e.g. "hi @" becomes "hi @Name ". An empty input gives
                    // " @Name ".
                    String inputPrefix = TextUtils.isEmpty(inputText) ? "" : inputText.substring(0, inputText.length()-1);
                    String contentAfterAdd = String.format("%s @%s ", inputPrefix, ((GroupParticipant)data.getSerializableExtra("resultValue")).getName());
                    // The new text is saved as the group's draft, not written to the input box
                    // directly.
                    presenter.saveDraft(groupChatId, 3, contentAfterAdd);
                    // Message 0 is posted to handler2 100 ms after the draft is saved.
                    handler2.sendEmptyMessageDelayed(0, 100);
                    return;
                }
            }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Bound to this activity when the instance is built; receives the delayed message from the
     * 12292 result.
     */
    private Handler handler2 = new GroupChatHandler(this);

    @Override
    public void showInviteDialog(String visitUrl) {
        // The none-security domain is prefixed to the relative URL, which is stored for the 12293
        // invite result.
        visitUrl = Constants.getNoneSecurityDomain() +  visitUrl;
        this.visitUrl = visitUrl;
        Logger.d("ChatActivity", "visit url : " + visitUrl);
        // The dialog body is the visitIntro text from the launching intent.
        ConfirmDialog dialog = ConfirmDialog.create(GroupChatActivity.this, "", visitIntro,
                getString(R.string.doctor_friend_add_expandable_list_child_item_operation_invite),
                getString(R.string.cancel),new InviteDialogListener(GroupChatActivity.this));
        dialog.show();
    }

    @Override
    public void onShareResult(boolean shareSuccessfully,String error) {
        // On failure the toast shows the error string passed in.
        showToastMessage(shareSuccessfully?"分享成功": error);
    }
}
