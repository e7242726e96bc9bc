/*
 * Runs the doctor's side of a one-to-one chat with a patient. The patient id comes from the host
 * activity's intent, either from an extra or from the last segment of the data URI. User actions
 * such as sending text or voice, resending, and picking "more" menu items go to a
 * PatientChatPresenter, which reports back through the ChatViewCallback methods such as
 * onPatientLoaded, bindPatient and onMessagesChanged. Websocket packets also reach the presenter.
 * Unsent input is saved as a draft and session on pause, and results from launched screens come
 * back through fixed request codes.
 */
package com.garronor.privatedoctor.activities.patient.chat.fragment.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.MessageViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.ChatBaseFragment;
import com.garronor.privatedoctor.activities.chat.ChatService;
import com.garronor.privatedoctor.activities.chat.controls.ChatMessageItem;
import com.garronor.privatedoctor.activities.chat.controls.MoreType;
import com.garronor.privatedoctor.activities.chat.controls.PatientChatView;
import com.garronor.privatedoctor.activities.chat.controls.PhoneConsultView;
import com.garronor.privatedoctor.activities.chat.ChatViewCallback;
import com.garronor.privatedoctor.activities.chat.impl.FriendChatActivity;
import com.garronor.privatedoctor.activities.chat.impl.PatientChatPresenter;
import com.garronor.privatedoctor.activities.common.selection.FriendChooseActivity;
import com.garronor.privatedoctor.activities.patient.article.EducationResourceActivity;
import com.garronor.privatedoctor.activities.patient.chat.fragment.PatientProvider;
import com.garronor.privatedoctor.activities.patient.trialservice.model.TrialServiceStatus;
import com.garronor.privatedoctor.activities.profile.DoctorInfoActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceCommonDayActivity;
import com.garronor.privatedoctor.activities.survey.MySurveyTableActivity;
import com.garronor.privatedoctor.activities.template.mytemplate.MyFollowUpTemplateActivity;
import com.garronor.privatedoctor.main.activity.FastReplyListActivity;
import com.garronor.privatedoctor.main.activity.event.normal.ScheduleEventPerActivity;
import com.garronor.privatedoctor.main.activity.event.overbooking.ScheduleEventOverBookingAddActivity;
import com.garronor.privatedoctor.media.ImageFileInfo;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 聊天界面
 */
public class PatientChatFragment extends ChatBaseFragment
	implements
	View.OnKeyListener,
	PhoneConsultView.ConsultCallback,
	ChatViewCallback<PatientViewModel> {
    /**
     * Entries of the "more" menu, in display order; getMoreItems returns them as a fixed-size
     * list. Entries with no case in onMoreItemSelected (gallery, camera, file) are handled by the
     * superclass.
     */
    private static final MoreType[] MORE_TYPES = new MoreType[] {
	    MoreType.MORE_TYPE_GALLERY,
	    MoreType.MORE_TYPE_CAMERA,
	    MoreType.MORE_TYPE_QUICK_REPLY,
	    MoreType.MORE_TYPE_CLINIC_PLAN,
	    MoreType.MORE_TYPE_SCHEDULE_EVENT,
	    MoreType.MORE_TYPE_OVER_BOOKING,
	    MoreType.MORE_TYPE_FOLLOW_UP,
	    MoreType.MORE_SURVEY_TABLE,
	    MoreType.MORE_TYPE_PATIENT_EDUCATION_RESOURCE,
	    MoreType.MORE_TYPE_FILE,
	    MoreType.MORE_TYPE_PATIENT_REFERRAL };

    /**
     * Adapts a stored PatientMessage to the MessageViewModel the chat list draws, adding an avatar
     * URL and a direction flag that the stored message lacks.
     */
    public static class PatientChatMessage extends PatientMessage implements
	    MessageViewModel {

	private String avatarUrl;

	private boolean received;

	/**
	 * Builds a local message with a fresh random guid and type 7; avatarUrl stays null and
	 * received stays false.
	 */
	public PatientChatMessage(String content) {
	    setGuid(UUID.randomUUID().toString());
	    setType(7);
	    setContent(content);
	}

	/**
	 * Wraps a stored message; received decides whether the list draws it as incoming.
	 */
	public PatientChatMessage(PatientMessage message, String patientAvatar, boolean received) {
		super(message);
	    this.avatarUrl = patientAvatar;
	    this.received = received;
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
	    return received;
	}

	@Override
	public boolean isShowName() {
	    return false;
	}

	@Override
	public String getDisplayName() {
	    return null;
	}

	@Override
	public void setAvatar(String avatar) {
	    this.avatarUrl = avatar;
	}
	
	@Override
	public String getExtra() {
		return super.getExtra();
	}

    }

    /**
     * Set by setHost or by onAttach, whichever runs last. The host shows the title, status text
     * and patient header, and opens the patient profile.
     */
    private PatientProvider host;

    private PopupWindow popupWindow;

    private PatientChatView moreMenuView;

    /**
     * Read from the "lastRead" extra (0 when absent) and passed to the presenter when messages
     * load.
     */
    private long lastReadTime;

    /**
     * Is -1 when the intent has neither a "patientId" extra nor a data URI.
     */
    long patientId;

    /**
     * Stays null until bindPatient runs. onClinicPlanLoaded, onAvatarClick and openFollowUp
     * dereference it, so they rely on the presenter having loaded the patient first.
     */
    private PatientViewModel patient;

    /**
     * Assigned in createPresenter, which initPresenter calls.
     */
    PatientChatPresenter presenter;

    public void setHost(PatientProvider host) {
	this.host = host;
    }

    @Override
    protected AbstractPresenter initPresenter() {
	return createPresenter();
    }

    @Override
    protected void loadMessages() {
	presenter.loadMessages(patientId, this.lastReadTime);
    }

    @WSCallback(stanza = { Stanza.PATIENT_MESSAGE, Stanza.PATIENT })
    private void onPacketReceived(Packet packet) {
	switch (packet.getStanza()) {
	case PATIENT_MESSAGE:
		if (!isConversationActive())
			return;

	    PatientMessage message = (PatientMessage) packet.getData();
	    Logger.d(TAG, "Update message: " + packet.getMessage());
	    presenter.onMessageReceived(message);
	    break;
	case PATIENT:
	    presenter.reloadPatient();
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	moreMenuView = new PatientChatView(getActivity());
	popupWindow = new PopupWindow(moreMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));

	/** 此对话框只显示一次 */
	if (AppPreferences.getInstance().getShouldShowSecurityInPatientCase()) {
	    showInfoDialog(getString(R.string.common_privacy_statement));
	    AppPreferences.getInstance().setShouldShowSecurityInPatientCase(false);
	}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	// Sends key events to onKey so that a back press clears the unread count.
	view.setOnKeyListener(this);
    }

    protected Presenter createPresenter() {
	presenter = new PatientChatPresenter(getActivity(), this);
	return presenter;
    }

    @Override
    public void onPause() {
	super.onPause();
	if (!isConversationActive())
	    return;

	String inputText = getInputText();
	// Non-empty input is stored both as session text and as a draft; empty input clears the draft
	// so an old one is not restored later.
	if (inputText != null && inputText.length() > 0) {
	    presenter.saveSession(patientId, 0, inputText);
	    presenter.saveDraft(patientId, inputText);
	} else {
	    presenter.clearDraft(patientId);
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	Intent intent = getActivity().getIntent();
	if (null != intent) {
	    // The "text" extra is used only once: after it fills the input it is overwritten with ""
	    // and the intent is set back, so a later onResume does not fill the input again.
	    if (!TextUtils.isEmpty(intent.getStringExtra("text"))) {
		setInputText(intent.getStringExtra("text"));
		intent.putExtra("text", "");
		getActivity().setIntent(intent);
	    }

	    // Runs on every resume, and the result comes back through onPatientLoaded.
	    presenter.loadPatient();

	    presenter.checkAccess();
	}
    }

    @Override
    protected void initArguments() {
	Intent intent = getActivity().getIntent();
	if (intent != null) {
	    Uri data = intent.getData();
	    // Without a data URI, the id and last-read time come from extras. With one, the id is the
	    // last path segment, for example "/p/42" gives 42, and lastReadTime is left as it was. A
	    // non-numeric segment makes Long.parseLong throw NumberFormatException.
	    if (data == null) {
		patientId = intent.getLongExtra("patientId", -1);
		lastReadTime = intent.getLongExtra("lastRead", 0);
	    } else {

		String path = data.getPath();
		if (!ABTextUtil.isEmpty(path)) {
		    path = path.substring(path.lastIndexOf("/") + 1);
		    patientId = Long.parseLong(path);
		}

	    }
	}
    }

    @Override
    protected List<MoreType> getMoreItems() {
	return Arrays.asList(MORE_TYPES);
    }

    @Override
    public void sendText(String content, int messageType, ImageFileInfo imageInfo) {
	// Whitespace-only text is not sent, and nothing is sent while the conversation is inactive.
	if (!TextUtils.isEmpty(content.trim()) && isConversationActive()) {
	    presenter.sendMessage(patient, content, messageType, imageInfo);
	}
    }

    @Override
    public void sendVoice(int duration, String voicePath, int voiceDim) {
	if (!TextUtils.isEmpty(voicePath.trim()) && isConversationActive()) {
	    // Integer division truncates the duration, so 2999 becomes 2.
	    presenter.sendVoiceMessage(patient, voicePath, voiceDim, null, duration / 1000);
	}

    }

    @Override
    public void onInputEmpty() {
    }

    @Override
    public void onMessagesChanged() {
	refreshMessages(true);
    }

    @Override
    public void onPatientLoaded(PatientViewModel patient, List<ScheduleEvent> events, PhoneConsult consult, List<PatientGroup> groups, String sessionText) {
	// 保存session
	if (!TextUtils.isEmpty(sessionText))
		setInputText(sessionText);

	bindPatient(patient);

	// Each group name gets a trailing comma and the last comma is cut off below, so groups "A" and
	// "B" give "A,B,", which becomes "A,B". With no groups the "未分组" label is used, so there is
	// always at least one comma to remove.
	StringBuilder groupName = new StringBuilder();
	if (groups != null && groups.size() > 0) {
		for (PatientGroup group : groups) {
			groupName.append(group.getGroupName() + ",");
		}
	} else {
		groupName.append("未分组" + ",");
	}

	// Uses this.patient, which bindPatient has just set from the loaded model.
	host.showPatientInfo(this.patient, groupName.substring(0, groupName.length() - 1).toString(), events, consult);
    }

    @Override
    public void onDeadlineUpdated() {
	showToastMessage("修改期限成功");
    }

    @Override
    public void onClinicPlanLoaded(String clinicPlan) {
	if (!TextUtils.isEmpty(clinicPlan)) {
	    // Greets the patient by name and adds the plan. The message is sent only if the doctor
	    // confirms, through SendClinicPlanClickListener. An empty plan instead offers to set one
	    // up.
	    String content = patient.getCname() + "，您好！我的门诊时间是：\n" + clinicPlan + "。";
	    new AlertDialog.Builder(getActivity())
		    .setTitle("你即将发送信息").setMessage(content).setPositiveButton("发送", new SendClinicPlanClickListener(this))
		    .setNegativeButton("取消", null).create().show();
	} else {
	    showConfirmDialog(getString(R.string.text_tips),
		    getString(R.string.no_clinic_plan_exist_msg),
		    getString(R.string.set_clinic_plan_btn),
		    getString(R.string.cancel), new SetClinicPlanClickListener(this));
	}

    }

    @Override
    public void onClinicPlanMissing() {
	// Shows the same prompt as the empty-plan branch above but with a different click listener.
	showConfirmDialog(getString(R.string.text_tips),
		getString(R.string.no_clinic_plan_exist_msg),
		getString(R.string.set_clinic_plan_btn),
		getString(R.string.cancel), new ConfigureClinicPlanClickListener(this));
    }

    @Override
    public void onAvatarClick(ChatMessageItem item) {
	MessageViewModel message = item.getMessage();
	Logger.d(TAG,
		"PatientId: " + patient.getId() + " from: " + message.getFrom()
			+ " to: " + message.getTo());

	// Received messages come from the patient, so their avatar opens the patient profile; the
	// doctor's own messages open DoctorInfoActivity.
	if (item.isReceived())
	    host.openPatientProfile();
	else
	    startActivity(new Intent(getActivity(), DoctorInfoActivity.class));
    }

    @Override
    public void resendMessage(ChatMessageItem item) {
	MessageViewModel message = item.getMessage();
	presenter.resendMessage(patient, message);
    }

    @Override
    protected void openPatientDetail() {
	presenter.openPatientDetail(patient);
    }

    @Override
    protected ChatService.ChatType getChatType() {
	return ChatService.ChatType.PATIENT;
    }

    @Override
    protected ChatService.MessageUpdateListener getMessageUpdateListener() {
	return new PatientMessageUpdateListener(this);
    }

    @Override
    public boolean onMoreItemSelected(MoreType moreType) {
	// Stays true for the cases below; the default branch uses the superclass's answer.
	boolean handled = true;

	switch (moreType) {
	case MORE_TYPE_QUICK_REPLY:
	    Intent intent = new Intent(getActivity(), FastReplyListActivity.class);
	    // Request codes 3, 4 and 5 are matched in onActivityResult. Code 6, used for education
	    // resources, has no case there and goes to the superclass.
	    startActivityForResult(intent, 3);
	    break;
	case MORE_TYPE_CLINIC_PLAN:
	    presenter.loadClinicPlan();
	    break;
	case MORE_TYPE_SCHEDULE_EVENT:
	    Intent intentPerMgr = new Intent(getActivity(), ScheduleEventPerActivity.class);
	    intentPerMgr.putExtra("patientId", patientId);
	    startActivity(intentPerMgr);
	    break;
	case MORE_TYPE_FOLLOW_UP:
	    startActivity(MyFollowUpTemplateActivity.createIntent(getActivity(),
		    true, patientId, -1));
	    break;
	case MORE_TYPE_PATIENT_REFERRAL:
	    // 患者转诊
	    Intent invIntent = new Intent(getActivity(), FriendChooseActivity.class);
	    // The chosen friend's id comes back as "value" under request code 4.
	    invIntent.putExtra("mode", true);
	    startActivityForResult(invIntent, 4);
	    break;
	case MORE_TYPE_OVER_BOOKING:
	    Intent addScheduleEventOverBookingIntent = new Intent(getActivity(), ScheduleEventOverBookingAddActivity.class);
	    addScheduleEventOverBookingIntent.putExtra("patientId",
		    patientId);
	    startActivityForResult(addScheduleEventOverBookingIntent, 5);
	    break;
	case MORE_TYPE_PATIENT_EDUCATION_RESOURCE:
		Intent educationIntent = new Intent(getActivity(), EducationResourceActivity.class);
		educationIntent.putExtra("patientId", patientId);
		startActivityForResult(educationIntent, 6);
		break;
	case MORE_SURVEY_TABLE:
	    // 调查随访
	    startActivity(MySurveyTableActivity.createIntent(getActivity(), patientId));
	    break;
	default:
	    handled = super.onMoreItemSelected(moreType);
	    break;
	}

	return handled;
    }

    @Override
    protected void openFollowUp() {
	// Status 3 is the expired trial case, as in bindPatient. It opens the option picker
	// preselected from TrialServiceStatus, and its result under 8757 renews the service; any other
	// status starts follow-up directly.
	if (patient.getSubscribeStatus() == 3) {
	    // 试用服务到期
	    TrialServiceStatus status = new TrialServiceStatus(
		    patient);
	    Intent intent = new Intent(getActivity(), TrialServiceCommonDayActivity.class);
	    intent.putExtra(TrialServiceCommonDayActivity.IntentKey.REQUEST_INIT_SELECTED_OPTION.name(), status.getSelectedOption());
	    startActivityForResult(intent, 8757);
	} else {
	    Logger.d(TAG, "Patient follow up not expired");
	    presenter.startFollowUp();
	}
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	// Throws ClassCastException if the activity does not implement PatientProvider.
	host = (PatientProvider) activity;
    }

    @Override
    public void bindPatient(PatientViewModel patient) {
	this.patient = patient;
	host.setTitle(patient.getDisplayName());
	TrialServiceStatus status = new TrialServiceStatus(
		patient);
	host.setStatusText(status.getStatusText());

	// Set to true for status 3 or payment 3 and then passed to setVoiceModeEnabled.
	boolean isTypeVoice = false;

	if (patient.getSubscribeStatus() == 3) {
	    // 试用服务到期
	    Logger.d(TAG, "Patient follow up expired");
	    isTypeVoice = true;
	    showNotice(String.format(
		    getResources().getString(R.string.follow_up_overdue),
		    patient.getDisplayName(),
		    getString(R.string.trial_service_click_to_set)));
	} else {
	    Logger.d(TAG, "Patient follow up not expired");

	    if (patient.getPayment() == 3) {
		isTypeVoice = true;
		// A positive count is shown wrapped in a coloured font tag; zero or less shows the "send
		// more" hint instead.
		if (patient.getConsultMessageLeft() > 0) {
		    showNotice(String.format(
			    getString(R.string.trial_service_left_message_hint),
			    "<font color= '#1784BE'>" + patient.getConsultMessageLeft() + "</font>"));
		} else {
		    showNotice(String
			    .format(getString(R.string.trial_service_empty_left_message_hint),
				    getString(R.string.trial_service_click_to_send_more)));
		}
	    }
	}
	setVoiceModeEnabled(isTypeVoice);
    }

    @Override
    public void onPhoneConsultUpdated(PhoneConsult phoneConsult) {
	// The presenter is updated before the host redraws the consult info.
	presenter.updatePhoneConsult(phoneConsult);
	host.onPhoneConsultChanged(phoneConsult);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
	boolean handled = false;

	// Only the back key's ACTION_DOWN is consumed, by returning true; every other key and action
	// passes through.
	if (keyCode == KeyEvent.KEYCODE_BACK
		&& event.getAction() == KeyEvent.ACTION_DOWN) {
	    presenter.clearUnread(patientId);
	    handled = true;
	}

	return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Non-OK results and codes with no case here fall to the superclass.
	if (resultCode == Activity.RESULT_OK) {
	    switch (requestCode) {
	    case 3:
		String text = data
			.getStringExtra(FastReplyListActivity.IntentKey.FAST_REPLY_CONTENT.name());
		// A missing reply leaves the current input as it is.
		if (text != null) {
		    setInputText(text);
		}
		return;
	    case 4:
		// The chosen friend's id (-1 if missing) opens a friend chat that carries the current
		// patient, with action 0.
		long receiver = data.getLongExtra("value", -1);
		Intent intent = new Intent(getActivity(), FriendChatActivity.class);
		intent.putExtra("friendId", receiver);
		intent.putExtra("patient", patient);
		intent.putExtra(
			"com.garronor.privatedoctor.activities.chat.impl.FriendChatActivity.action",
			0);
		startActivity(intent);
		return;
	    case 8757:
		// The chosen option (-1 if missing) is sent with a fresh random UUID for each renewal.
		int position = data
			.getIntExtra(
				TrialServiceCommonDayActivity.IntentKey.RESULT_SELECTED_OPTION
					.name(), -1);
		presenter.renewTrialService(position,
			UUID.randomUUID().toString());
		return;
	    case 5:
	    	// Unlike code 3, a null text is passed on without a check.
	    	String messageText = data.getStringExtra("MSG");
	    	setInputText(messageText);
	    	return;
	    default:
		break;
	    }
	}
	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleMessageAction(ChatMessageItem item) {
	// Type 2 from the patient goes to the presenter and then falls through to the superclass. Type
	// 2 from anyone else goes only to the superclass. Type 3 goes only to the presenter. Placing
	// default before case 3 does not change which case matches.
	switch (item.getMessage().getType()) {
	case 2:
	    if (item.getMessage().getFrom() == patientId) {
		presenter.processMessageAction(item.getMessage().getGuid());
	    }
	    // falls through
	default:
	    super.handleMessageAction(item);
	    break;
	case 3:
	    presenter.processMessageAction(item.getMessage().getGuid());
	    break;
	}
    }

    @Override
    protected void onMessageAction(ChatMessageItem item) {
	// Passes the raw message content to the presenter, together with the patient id.
	presenter.handleMessageContent(patientId, item.getMessage().getContent());
    }

    @Override
    protected void onMessageSent(MessageViewModel message) {
	// Marks the message as sent by its guid.
	presenter.markMessageSent(patientId, message.getGuid());
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// The null check covers the case where the presenter was never created. The session is closed
	// before pending tasks are stopped.
	if (presenter != null) {
	    presenter.closeSession(patientId);
	    // 清理掉正在运行的task
	    presenter.closeAllTask();
	}
    }

}
