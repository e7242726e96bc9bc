/*
 * Runs a department chat with one patient. It reads the patient id, department id and read
 * position from the host activity's intent and hands loading, sending, drafts and follow-up
 * changes to DeptChatPresenter, which answers through the DeptChatView callbacks. Live socket
 * packets for patients and messages arrive in the WSCallback handler and are forwarded only when
 * they concern this chat. Items from the "more" panel open other screens, whose results come back
 * through onActivityResult keyed by request code. The patient view model stored by bindPatient is
 * shared by the send, resend, avatar and follow-up paths, and the host activity must implement
 * DepartmentChatHost.
 */
package com.garronor.privatedoctor.activities.department.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.MessageViewModel;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.ChatBaseFragment;
import com.garronor.privatedoctor.activities.chat.ChatService;
import com.garronor.privatedoctor.activities.chat.controls.ChatMessageItem;
import com.garronor.privatedoctor.activities.chat.controls.MoreType;
import com.garronor.privatedoctor.activities.chat.controls.PatientChatView;
import com.garronor.privatedoctor.activities.chat.impl.FriendChatActivity;
import com.garronor.privatedoctor.activities.department.DeptChatView;
import com.garronor.privatedoctor.activities.department.chat.DepartPatientPhoneCallActivity;
import com.garronor.privatedoctor.activities.department.chat.DepartmentChatHost;
import com.garronor.privatedoctor.activities.department.schedule.DepartScheduleMainActivity;
import com.garronor.privatedoctor.activities.department.trialservice.TrialServiceHelper.TrialServiceState;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.patient.article.EducationResourceActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceCommonDayActivity;
import com.garronor.privatedoctor.activities.survey.MySurveyTableActivity;
import com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivity;
import com.garronor.privatedoctor.main.activity.FastReplyListActivity;
import com.garronor.privatedoctor.main.activity.event.overbooking.ScheduleEventOverBookingAddActivity;
import com.garronor.privatedoctor.media.ImageFileInfo;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class DeptChatFragment extends ChatBaseFragment implements DeptChatView {

    /**
     * Assigned in initPresenter, which createPresenter calls, so every later call on it assumes
     * the base class has already created the presenter.
     */
    DeptChatPresenter presenter;

    /**
     * Set together with departId from intent extras in readIntentExtras; both fall back to -1 when
     * the extra is absent and stay 0 when there is no intent at all.
     */
    long patientId;
    long departId;
    /** 消息时间轴座标**/
    private long lastRead;
    /**
     * Set in onAttach by casting the activity, so a host that does not implement
     * DepartmentChatHost fails there with a ClassCastException.
     */
    private DepartmentChatHost activityHost;
    /**
     * Null until the presenter calls bindPatient; onAvatarClick, resendMessage, refreshState and
     * checkFollowUpExpired dereference or pass it without a guard.
     */
    private DeptPatientViewModel patient;

    /**
     * Order of the entries in the "more" panel; getMoreTypes wraps this static array with
     * Arrays.asList, so the returned list is fixed-size and shares the array.
     */
    private static final MoreType moreTypes[] = {
            MoreType.MORE_TYPE_GALLERY,
            MoreType.MORE_TYPE_CAMERA,
            MoreType.MORE_TYPE_QUICK_REPLY,
            MoreType.MORE_TYPE_SCHEDULE_EVENT,
            MoreType.MORE_TYPE_PATIENT_EDUCATION_RESOURCE,
            MoreType.MORE_TYPE_FOLLOW_UP,
            MoreType.MORE_SURVEY_TABLE
    };

    /**
     * Copied from TrialServiceState in bindPatient and passed to the trial-day screen as its
     * initial selection.
     */
    private int selectedOption;

    private PopupWindow popupWindow;
    private PatientChatView popupContent;

    @Override
    protected AbstractPresenter createPresenter() {
        // Goes through initPresenter so the typed presenter field and the base class share one
        // instance.
        return initPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activityHost = (DepartmentChatHost) activity;
    }

    @Override
    protected void loadHistory() {
        // lastRead is the timeline coordinate read from the intent, so history is fetched relative
        // to the last read position.
        presenter.loadHistory(patientId, departId, lastRead);
    }

    /**
     * Receives socket packets for both stanzas; other stanzas never reach this switch.
     */
    @WSCallback(stanza = { Stanza.DEPT_PATIENT, Stanza.DEPT_MESSAGE })
    private void onPacketReceiver(Packet packet) {
        switch (packet.getStanza()) {
            case DEPT_PATIENT:
                DeptPatient patient = (DeptPatient) packet.getData();
                // Patient updates for other patients share the same stanza, so only the one whose
                // id matches this chat is applied.
                if (patient.getPatientId() == patientId) {
                    Logger.d(TAG, "Update patient: " + patient.getDisplayName());
                    presenter.updatePatient(patient);
                }
                break;
            case DEPT_MESSAGE:
                // Messages are dropped until the patient is ready, because the presenter's
                // handling depends on the bound patient.
                if (isPatientReady()) {
                    DeptMessage mes = (DeptMessage) packet.getData();
                    Logger.d(TAG, "Update message: " + mes);
                    presenter.onMessageReceived(mes);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popupContent = new PatientChatView(getActivity());
        popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ARGB 0x55000000 is black at about one-third opacity, dimming what lies behind the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        // The privacy statement is shown once: the preference is cleared right after the dialog is
        // opened.
        if (AppPreferences.getInstance().getShouldShowSecurityInPatientCase()) {
            showInfoDialog(getString(R.string.common_privacy_statement));
            AppPreferences.getInstance().setShouldShowSecurityInPatientCase(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Non-empty input is kept as a draft and recorded on the session; empty input removes any
        // stale draft, so reopening the chat starts clean.
        if (isPatientReady()) {
            String content = getInputContent();
            if (content != null && content.length() > 0) {
                presenter.updateSession(patientId, 4, content);
                presenter.saveDraft(departId, patientId, content);
            } else {
                presenter.clearDraft(patientId);
            }
        }
    }

    protected DeptChatPresenter initPresenter() {
        presenter = new DeptChatPresenter(getActivity(), this);
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Move any extra text into the input box.
            String text = intent.getStringExtra("text");
            // The "text" extra is overwritten with an empty string and the intent is set back on
            // the activity, so the next onResume does not insert the same text again.
            if (!TextUtils.isEmpty(text)) {
                setInputText(text);
                intent.putExtra("text", "");
                getActivity().setIntent(intent);
            }

            // Refresh patient state.
            presenter.refreshPatient();

            // Runs on every resume; its result returns through onConsultDataLoaded, which rebinds
            // the patient and refreshes the host header.
            presenter.loadConsultData();
        }
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Called by the base class; the ids default to -1 and lastRead to 0 when the extras
            // are missing.
            patientId = intent.getLongExtra("patientId", -1);
            departId = intent.getLongExtra("departId", -1);
            lastRead = intent.getLongExtra("lastRead", 0);
        }
    }

    @Override
    protected List<MoreType> getMoreTypes() {
        return Arrays.asList(moreTypes);
    }

    @Override
    public void sendText(String text, int suggestId, ImageFileInfo info) {
        // Whitespace-only text is ignored, and nothing is sent before the patient is bound.
        if (!TextUtils.isEmpty(text.trim()) && isPatientReady()) {
            presenter.sendText(patient, text, suggestId, info);
        }
    }

    @Override
    public void sendVoice(int length, String file, int suggestId) {
        if (!TextUtils.isEmpty(file.trim()) && isPatientReady()) {
            // Integer division truncates, so a length of 2500 is passed as 2.
            presenter.sendVoice(patient, file, suggestId, null, length / 1000);
        }
    }

    @Override
    public void clearInput() {
    }

    @Override
    public void showLoadingState() {
        setLoadingVisible(true);
    }

    @Override
    public void onExpiryExtended() {
        showToastMessage("修改期限成功");
    }

    @Override
    public void onConsultDataLoaded(DeptPatientViewModel patient, List<DepartScheduleEvent> events, DeptPhoneConsult consult,
                                    DeptPatientGroup group, String lastInput) {
        // A saved draft is restored only when it is non-empty, so it never wipes text already
        // placed in the input by onResume.
        if (!TextUtils.isEmpty(lastInput)) {
            setInputText(lastInput);
        }
        bindPatient(patient);
        // Built from this.patient, which bindPatient has just replaced, so the order of these two
        // lines matters; a null group is shown as "未分组".
        TrialServiceState state = new TrialServiceState(this.patient);
        activityHost.showServiceStatus(state.getServiceStatus());
        activityHost.showPatientInfo(this.patient, group != null ? group.getGroupName() : "未分组", events, consult);
    }

    @Override
    public void shareMessage(DeptMessage message, List<DoctorContact> targets) {
        // Only the first target's thumbnail goes into the shared message; an empty or null target
        // list sends nothing.
        if (message != null && targets != null && targets.size() > 0) {
            sendMessage(presenter.createShareMessage(message, targets.get(0).getThumbnail()));
        }
    }

    @Override
    public void showClinicPlanDialog() {
        // Offers to set up a clinic plan; ClinicPlanClickListener handles the button the user
        // picks.
        showConfirmDialog(getString(R.string.text_tips),
                getString(R.string.no_clinic_plan_exist_msg),
                getString(R.string.set_clinic_plan_btn),
                getString(R.string.cancel),
                new ClinicPlanClickListener(this));
    }

    @Override
    public void onAvatarClick(ChatMessageItem item) {
        MessageViewModel msg = item.getMessage();
        Logger.d(TAG, "PatientId: " + patient.getPatientId() + " from: " + msg.getFrom() + " to: " + msg.getTo());
        if (item.isReceived()) {
            activityHost.openPatientProfile();
        } else {
            Intent intent = new Intent(getActivity(), ViewDoctorInfoActivity.class);
            intent.setData(Uri.parse(String.format("xr://doctor/%d", msg.getFrom())));
            intent.putExtra("departId", departId);
            startActivity(intent);
        }
    }

    @Override
    public void resendMessage(ChatMessageItem item) {
        MessageViewModel m = item.getMessage();
        presenter.resendMessage(patient, m);
    }

    @Override
    protected void refreshState() {
        presenter.refreshState(patient);
    }

    @Override
    protected ChatService.ChatType getChatType() {
        return ChatService.ChatType.DEPARTMENT;
    }

    @Override
    protected ChatService.MessageUpdateListener getMessageUpdateListener() {
        return new DeptChatServiceListener(this);
    }

    /**
     * Request codes 8195 (quick reply), 8197 (overbooking) and 8198 (education) are matched in
     * onActivityResult; any type not handled here returns the base class's answer instead of true.
     */
    @Override
    public boolean onMoreItemSelected(MoreType type) {
        boolean consumed;
        consumed = true;
        switch (type) {
            case MORE_TYPE_QUICK_REPLY:
                startActivityForResult(new Intent(getActivity(), FastReplyListActivity.class), 8195);
                break;
            case MORE_TYPE_CLINIC_PLAN:
                presenter.checkClinicPlan(departId, patientId);
                break;
            case MORE_TYPE_SCHEDULE_EVENT:
                startActivity(DepartScheduleMainActivity.newIntent(getActivity(), departId, patientId));
                break;
            case MORE_TYPE_FOLLOW_UP:
                startActivity(MyFollowUpTemplateActivity.newIntent(getActivity(), true, patientId, departId));
                break;
            case MORE_TYPE_SURVEY:
                final String surveyTips = getString(R.string.chat_patient_survey_content_msg);
                showConfirmDialog(null, surveyTips, getString(R.string.send), getString(R.string.cancel), new SurveyClickListener(this));
                break;
            case MORE_SURVEY_TABLE:
                startActivity(MySurveyTableActivity.newIntent(getActivity(), patientId, departId));
                break;
            case MORE_TYPE_PHONE_CALL:
                startPhoneCall();
                break;
            case MORE_TYPE_OVER_BOOKING:
                Intent overIntent = new Intent(getActivity(), ScheduleEventOverBookingAddActivity.class);
                overIntent.putExtra("patientId", patientId);
                startActivityForResult(overIntent, 8197);
                break;
            case MORE_TYPE_PATIENT_EDUCATION_RESOURCE:
                // Goto disease education resource list
                Intent educationIntent = new Intent(getActivity(), EducationResourceActivity.class);
                educationIntent.putExtra("patientId", patientId);
                educationIntent.putExtra("departId", departId);
                startActivityForResult(educationIntent, 8198);
                break;
            default:
                consumed = super.onMoreItemSelected(type);
                break;
        }

        return consumed;
    }

    @Override
    protected void checkFollowUpExpired() {
        // Subscribe status 3 is treated as an expired follow-up, matching bindPatient; in that
        // case the trial-day screen opens with request 8757, whose result extends the follow-up.
        if (patient.getSubscribeStatus() == 3L) {
            Intent intent = new Intent(getActivity(), TrialServiceCommonDayActivity.class);
            intent.putExtra(TrialServiceCommonDayActivity.IntentKey.REQUEST_INIT_SELECTED_OPTION.name(), selectedOption);
            startActivityForResult(intent, 8757);
        } else {
            Logger.d(TAG, "Patient follow up not expired");
            presenter.handleHintClick();
        }
    }

    @Override
    public void bindPatient(DeptPatientViewModel patient) {
        // Sets the patient, header name, selectedOption and hint bar, and decides whether voice
        // input is allowed.
        this.patient = patient;
        activityHost.showPatientName(patient.getDisplayName());
        TrialServiceState state = new TrialServiceState(patient);
        selectedOption = state.getSelectedOption();
        activityHost.showServiceStatus(state.getServiceStatus());

        boolean enable = true;
        // Voice input stays enabled when the follow-up is expired or the payment type is 3, and is
        // disabled only for other payment types.
        if (patient.getSubscribeStatus() == 3L) {
            Logger.d(TAG, "Patient follow up expired");
            showHint(String.format(getResources().getString(R.string.follow_up_overdue), patient.getDisplayName(), getString(R.string.trial_service_click_to_set)));
        } else {
            Logger.d(TAG, "Patient follow up not expired");
            if (patient.getPayment() == 3) {
                if (patient.getConsultMessageLeft() > 0) {
                    // The remaining count is wrapped in a font tag, e.g. 5 becomes "<font color=
                    // '#1784BE'>5</font>", for the hint to show in color.
                    String leftCountStr = "<font color= '#1784BE'>" + patient.getConsultMessageLeft() + "</font>";
                    showHint(String.format(getString(R.string.trial_service_left_message_hint), leftCountStr));
                } else {
                    showHint(String.format(getString(R.string.trial_service_empty_left_message_hint), getString(R.string.trial_service_click_to_send_more)));
                }
            } else {
                enable = false;
            }
        }

        setVoiceModeEnabled(enable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "chat fragment onActivityResult");
        if (data != null) {
            // -1 is Activity.RESULT_OK; handled codes return early, while other codes and non-OK
            // results go to the base class, and a null data intent reaches neither.
            if (resultCode == -1) {
                switch (requestCode) {
                    case 8195:
                        String content = data.getStringExtra(FastReplyListActivity.ResultKey.FAST_REPLY_CONTENT.name());
                        if (content != null) {
                            setInputText(content);
                        }
                        return;

                    case 8196:
                        // The "value" extra is forwarded as friendId, with -1 when it is missing,
                        // together with the current patient, to open a friend chat.
                        Long groupId = data.getLongExtra("value", -1);
                        Intent i = new Intent(getActivity(), FriendChatActivity.class);
                        i.putExtra("friendId", groupId);
                        i.putExtra("patient", this.patient);
                        i.putExtra("com.garronor.privatedoctor.activities.chat.impl.FriendChatActivity.action", 0);
                        startActivity(i);
                        return;

                    case 8197:
                        setInputText(data.getStringExtra("MSG"));
                        return;

                    case 8757:
                        // Each extension request gets a fresh random session id.
                        String sessionId = UUID.randomUUID().toString();
                        // This local shadows the field; -1 is passed through when the result
                        // carries no option.
                        int selectedOption = data.getIntExtra(TrialServiceCommonDayActivity.IntentKey.RESULT_SELECTED_OPTION.name(), -1);
                        presenter.extendFollowUp(selectedOption, sessionId);
                        return;

                    default:
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void handleMessageAction(ChatMessageItem item) {
        // Type 2 messages from the patient are first reported to the presenter and then fall
        // through to the default handling; type 3 goes only to the presenter, and the position of
        // the default case does not change which values match it.
        switch (item.getMessage().getType()) {
            case 2:
                if (item.getMessage().getFrom() == patientId) {
                    presenter.handleMessageClick(item.getMessage().getGuid());
                }
                // falls through to the default handling
            default: {
                super.handleMessageAction(item);
                break;
            }
            case 3: {
                presenter.handleMessageClick(item.getMessage().getGuid());
                break;
            }
        }
    }

    @Override
    protected void onMessageAction(ChatMessageItem item) {
        // Passes the message content to the presenter together with the department id.
        presenter.processMessageContent(departId, item.getMessage().getContent());
    }

    @Override
    protected void recallMessage(MessageViewModel message) {
        // Recall is requested by message guid within this department and patient.
        presenter.recallMessage(departId, patientId, message.getGuid());
    }

    private void startPhoneCall() {
        Intent intent = new Intent(getActivity(), DepartPatientPhoneCallActivity.class);
        intent.putExtra(DepartPatientPhoneCallActivity.PhoneCallExtra.PATIENT_ID.name(), patientId);
        intent.putExtra(DepartPatientPhoneCallActivity.PhoneCallExtra.DEPART_ID.name(), departId);
        startActivity(intent);
    }

    /**
     * Chat-list model that adds the avatar, a received flag and the sender contact to a
     * DeptMessage. The first constructor builds a local message with a new random guid, type 7 and
     * the given content; the second copies an existing message.
     */
    public static class DeptChatMessage extends DeptMessage implements MessageViewModel {

        /** 头像地址 */
        private String avatar;
        /** other send message or me send message **/
        private boolean receive;
        private DoctorContact contact;

        public DeptChatMessage(String message) {
            setGuid(UUID.randomUUID().toString());
            setType(7);
            setContent(message);
        }

        public DeptChatMessage(DeptMessage message, String avatar, boolean received, DoctorContact contact) {
            super(message);
            this.avatar = avatar;
            this.receive = received;
            this.contact = contact;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public void copy(MessageViewModel message) {
            // Copies the message fields, guid included, but leaves receive and contact unchanged.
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
            return receive;
        }

        @Override
        public boolean isShowName() {
            return true;
        }

        @Override
        public String getDisplayName() {
            // Shows the sender as "name - hospital", e.g. "Li - Central", and returns null when
            // there is no contact.
            return contact == null ? null : String.format("%s - %s", contact.getName(), contact.getHospital());
        }

        @Override
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public String getExtra() {
            return super.getExtra();
        }

    }

}
