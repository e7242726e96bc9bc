/*
 * Runs the chat screen between a doctor and one patient, or a department's patient, on top of the
 * shared chat session fragment, with a PatientSessionPresenter holding the session, target,
 * department and login ids. Incoming socket packets, taps on messages, avatars, keywords, links,
 * the reminder bar and the input "more" panel are routed here. Each is either handled locally,
 * passed to the presenter, or turned into a started activity. Results from those activities come
 * back through onActivityResult, and some flows span two results that share the mFriendId field.
 * Department mode (presenter isDept) narrows the offered input items and message options.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionV2Dao;
import com.garronor.doctor.provider.dal.pojo.ImageExtra;
import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.dal.pojo.KeyWord;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatOption;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.FragmentRequestCodes;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionFragment;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.activities.chats.ui.view.TextKeyWordView;
import com.garronor.privatedoctor.activities.common.image.ImageGalleryChooseActivity;
import com.garronor.privatedoctor.activities.common.selection.FriendChooseActivity;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.doctor.referral.PatientReferralFormActivity;
import com.garronor.privatedoctor.activities.document.DocumentCenterActivity;
import com.garronor.privatedoctor.activities.document.DocumentSearchActivity;
import com.garronor.privatedoctor.activities.followup.TemplateCenterActivity;
import com.garronor.privatedoctor.activities.patient.book.PatientTimelineEditActivity;
import com.garronor.privatedoctor.activities.patient.fragment.SubscribeXRActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager.PatientBatchOperationActivity;
import com.garronor.privatedoctor.activities.profile.DoctorInfoActivity;
import com.garronor.privatedoctor.activities.schedule.ScheduleOperationActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceFreeConsultationActivity;
import com.garronor.privatedoctor.activities.survey.MySurveyTableActivity;
import com.garronor.privatedoctor.activities.video.VideoRecordActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.main.activity.event.normal.ScheduleEventPerActivity;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Binds the chat base class to patient sessions and this presenter, and also listens for item taps
 * in the keyword popup.
 */
@SuppressWarnings("unchecked")
public class PatientSessionFragment extends ChatSessionFragment<PatientChatSessions,
        PatientSessionPresenter> implements PatientSessionViewer, TextKeyWordView.OnKeywordItemClickListener {

    private static final String TAG = "PatientSessionFragment";

    /** Reminder bar */
    private TextView mReminderView;
    /** keywords view */
    private TextKeyWordView mKeywordView;
    /**
     * Created lazily on the first keyword tap and reused afterwards; dismissed after any keyword
     * menu choice.
     */
    private PopupWindow mKeywordWindow;
    /**
     * Doctor chosen in the friend picker, kept between the choose-doctor result and the
     * referral-form result so the second result can still use it.
     */
    private Long mFriendId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs uptime timestamps here and in the other lifecycle steps, so the time between
        // creation stages can be compared in the log.
        Logger.d(TAG, "onCreate:" + SystemClock.uptimeMillis());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView-a:" + SystemClock.uptimeMillis());
        // Inflates without attaching (false), because the fragment manager adds the returned view
        // to the container itself.
        View root = inflater.inflate(R.layout.fragment_chat_patient, container, false);
        Logger.d(TAG, "onCreateView-b:" + SystemClock.uptimeMillis());
        return root;
    }

    @Override
    protected PatientSessionPresenter newPresenter() {
        // Called by the base class to get its presenter; the presenter receives this fragment as
        // its viewer.
        return new PatientSessionPresenter(this);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        mReminderView = (TextView) rootView.findViewById(R.id.tv_reminder);
        // The fragment is the reminder bar's click listener, so taps arrive in onClick and are
        // sent on to onReminderClick.
        mReminderView.setOnClickListener(this);
        Logger.d(TAG, "initViews:" + SystemClock.uptimeMillis());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(TAG, "onActivityCreated:" + SystemClock.uptimeMillis());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page while selecting messages drops the multi-select mode, so a hidden page
        // never keeps stale checked messages.
        if (!isVisibleToUser) {
            setChooseMode(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Multi-select mode is also cleared when the fragment stops, for the same reason as when
        // it becomes invisible.
        setChooseMode(false);
    }

    /**
     * Receives batches of socket packets for the listed stanzas, delivered by the XR event
     * dispatcher through this annotation.
     */
    @XRWSEvent(stanza = {XRStanza.PATIENT_MESSAGE, XRStanza.DEPARTMENT_MESSAGE, XRStanza.EVENT_PATIENT_CHAT_SESSION_CHANGED, XRStanza.EVENT, XRStanza.DEPART_EVENT})
    private void onPackets(XRStanza stanza, List<XRPacket> packets){
        switch (stanza){
            case PATIENT_MESSAGE:
            case DEPARTMENT_MESSAGE:
                // Patient and department messages share this handler; only the stanza this chat
                // belongs to is shown, so a patient chat ignores department packets and vice
                // versa.
                if (getPresenter().getStanza() == stanza){
                    onReceiveNewMessages(packets);
                }
                break;
            case EVENT:
            case DEPART_EVENT:
            case EVENT_PATIENT_CHAT_SESSION_CHANGED:
                // Any event or session-change stanza only refreshes the reminder bar text; the
                // message list is left unchanged.
                getPresenter().updateReminder();
                break;
        }
    }

    @Override
    protected InputMoreItem[] getDefaultQuicklyInputs() {
        // Department chats get one extra quick-input button, the document shortcut, placed before
        // the emotion button.
        if (getPresenter().isDept()) {
            return new InputMoreItem[]{
                    InputMoreItems.MINI_VOICE,
                    InputMoreItems.MINI_IMAGE,
                    InputMoreItems.MINI_DOCUMENT,
                    InputMoreItems.MINI_EMOTION,
                    InputMoreItems.MINI_MORE
            };
        } else {
            return new InputMoreItem[]{
                    InputMoreItems.MINI_VOICE,
                    InputMoreItems.MINI_IMAGE,
                    InputMoreItems.MINI_EMOTION,
                    InputMoreItems.MINI_MORE
            };
        }
    }

    @Override
    protected InputMoreItem[] getDefaultInputMoreItems() {
        // Department chats offer six more-panel items; personal chats add camera, patient referral
        // and clinic plan, nine in total.
        if (getPresenter().isDept()) {
            return new InputMoreItem[]{
                    InputMoreItems.MORE_DOCUMENT,
                    InputMoreItems.MORE_SURVEY_TABLE,
                    InputMoreItems.MORE_TYPE_GALLERY,
                    InputMoreItems.MORE_TYPE_QUICK_REPLY,
                    InputMoreItems.MORE_TYPE_FOLLOW_UP,
                    InputMoreItems.MORE_TYPE_SCHEDULE_EVENT
            };
        } else {
            return new InputMoreItem[]{
                    InputMoreItems.MORE_DOCUMENT,
                    InputMoreItems.MORE_SURVEY_TABLE,
                    InputMoreItems.MORE_TYPE_GALLERY,
                    InputMoreItems.MORE_TYPE_CAMERA,
                    InputMoreItems.MORE_TYPE_PATIENT_REFERRAL,
                    InputMoreItems.MORE_TYPE_QUICK_REPLY,
                    InputMoreItems.MORE_TYPE_FOLLOW_UP,
                    InputMoreItems.MORE_TYPE_SCHEDULE_EVENT,
                    InputMoreItems.MORE_TYPE_CLINIC_PLAN
            };
        }
    }

    @Override
    protected void onEntryCamera() {
        // Opens the video recorder; its result comes back under REQ_CHAT_CAMERA2 and is handled by
        // the base class's onActivityResult, since this class does not handle that code.
        startActivityForResult(new Intent(getContext(), VideoRecordActivity.class), FragmentRequestCodes.REQ_CHAT_CAMERA2);
    }

    @Override
    protected void onEntryAlbum(List<PictureInfo> selectedImages) {
        // The "original image" flag is taken from the first already selected picture only; an
        // empty or null selection means false.
        boolean isOriginal = !ValueUtils.isEmpty(selectedImages) && selectedImages.get(0).isOriginal();
        // Lets the gallery pick up to 9 items; the selected list is cast, so callers must pass an
        // ArrayList.
        startActivityForResult(ImageGalleryChooseActivity.newIntent(getContext(), (ArrayList<PictureInfo>) selectedImages, 9, isOriginal)
                .putExtra("params_video", true), FragmentRequestCodes.REQ_CHAT_PHOTOS);
    }

    @Override
    public void onMessageClick(ChatMessage<?> message) {
        // The type is shifted right by one bit before comparing, so the lowest bit of the raw type
        // is ignored when deciding that a message is voice.
        if (message.getType() >> 1 == MessageStatus.Type.VOICE) {
            try {
                // Only received patient voice messages mark the sender's voice as read and then
                // broadcast the session-changed stanza, which onPackets also listens for; voice
                // messages never reach super.onMessageClick.
                if (!message.isFromMe() && message.getChatType() == ChatMessage.Type.PATIENT) {
                    PatientChatSessionV2Dao dao = (PatientChatSessionV2Dao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
                    dao.readVoice(message.getFrom());
                    XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION_CHANGED);
                }
            } catch (SQLException e) {
                // A database failure while marking the voice as read is only logged as a warning;
                // the click is otherwise ignored.
                XRWrapper.logW(TAG, e);
            }
        } else {
            super.onMessageClick(message);
        }
    }

    @Override
    public void onChatSessionChange() {
        super.onChatSessionChange();
        // After the base class reacts to the session change, the reminder bar is recalculated from
        // the new session.
        getPresenter().updateReminder();
    }

    @Override
    public void onMoreItemClicked(InputMoreItem item) {
        // Items handled here open screens scoped to the current patient and department; all other
        // items go to the base class.
        switch (item.getTyp()) {
            case InputMoreItems.TYPE_DOCUMENT:
                DocumentCenterActivity.newBuilder(getContext())
                        .setPatientId(getPresenter().getTargetId())
                        .setDeptId(getPresenter().getDeptId())
                        .start();
                break;
            case InputMoreItems.TYPE_FOLLOW_UP:
                startActivity(TemplateCenterActivity.newIntent(
                    this.getContext(),
                    getPresenter().getTargetId(),
                    getPresenter().getDeptId()
                ));
                break;
            case InputMoreItems.TYPE_SURVEY:
                startActivity(MySurveyTableActivity.newIntent(
                        this.getContext(),
                        getPresenter().getTargetId(),
                        getPresenter().getDeptId()
                ));
                break;
            case InputMoreItems.TYPE_BOOKING:
                // Booking items are accepted but do nothing.
                break;
            case InputMoreItems.TYPE_SCHEDULE:
                // Logs a schedule event before opening the per-patient schedule screen.
                EventLogUtil.getInstance().activityEventLog("ChatsScheduleCaution");
                startActivity(ScheduleEventPerActivity.newIntent(this.getContext(), getPresenter().getTargetId(), getPresenter().getDeptId()));
                break;
            case InputMoreItems.TYPE_PATIENT_INTRODUCE:
                Intent intent = new Intent(getActivity(), FriendChooseActivity.class);
                // Starts the friend picker in the mode set by "mode"=true; the chosen doctor comes
                // back as REQ_CHAT_CHOOSE_DOCTOR and starts the referral flow.
                intent.putExtra("mode", true);
                startActivityForResult(intent, FragmentRequestCodes.REQ_CHAT_CHOOSE_DOCTOR);
                break;
            default:
                super.onMoreItemClicked(item);
                // Only items that reach the base class are tracked for analytics, with the item's
                // name as a property.
                ZhugeIOUtils.track(new ZhugeData("患者聊天功能使用").putPro("使用功能名称", item.getName()));
                break;
        }
    }

    @Override
    public String getWebUrl(String url) {
        // Fills the {patientId} and {departId} placeholders from the presenter, e.g.
        // "/a?patientId={patientId}" with target 42 becomes "/a?patientId=42". Null or empty URLs
        // are passed on to the base class unchanged.
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("{patientId}", String.valueOf(getPresenter().getTargetId()))
                    .replace("{departId}", String.valueOf(getPresenter().getDeptId()));
            return url;
        }
        return super.getWebUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Only the reminder bar is handled here; every other view id is passed to the base class.
        switch (v.getId()){
            case R.id.tv_reminder:
                onReminderClick();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onBatchAddToCaseBook() {
        // Collects the checked messages into a note and an image list for the patient timeline
        // editor; it does nothing when there are no messages at all.
        if (ValueUtils.isEmpty(mMessages)){
            return;
        }
        StringBuilder sb = new StringBuilder();
        ArrayList<ImageInfo> images = new ArrayList<>();
        // Walks the list from its last index down to 0, so text parts and images are collected in
        // reverse list order.
        for(int i = mMessages.size() - 1; i >= 0 ; i --){
            ChatMessage message = mMessages.get(i);
            if (message.isSelected()){
                if (message.isType(MessageStatus.Type.TEXT)){
                    if (sb.length() > 0){
                        // Text parts are joined with a full-width semicolon; each is stripped of
                        // HTML markup first.
                        sb.append("；");
                    }
                    sb.append(Html.fromHtml(message.getContent()).toString());
                } else if (message.isType(MessageStatus.Type.IMAGE)){
                    // Images keep their size and dimensions when the message carries an image
                    // extra; otherwise only the URL is set.
                    ImageExtra extra = message.getImageExtra();
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setPicUrl(message.getContent());
                    if (extra != null){
                        imageInfo.setSize(extra.getSize());
                        imageInfo.setW(extra.getWidth());
                        imageInfo.setH(extra.getHeight());
                    }
                    images.add(imageInfo);
                } else if (message.isType(MessageStatus.Type.VIDEO)){
                    // Videos are sent as an ImageInfo with only the URL, and count toward the same
                    // image limit as pictures.
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setPicUrl(message.getContent());
                    images.add(imageInfo);
                }
            }
        }
        // Checked messages of other types are skipped, so a selection with no text, image or video
        // shows an info dialog and stops.
        if (ValueUtils.isEmpty(sb) && ValueUtils.isEmpty(images)){
            /** 只能添加文字、图片、视频格式 */
            showInfoDialog(null, "只能添加文字、图片和视频格式", "我知道了");
            return;
        }
        final Bundle bundle = new Bundle();
        // The note is cut to its first 500 characters and the media list to its first 8 entries.
        // With 12 checked images at indexes 0..11, the kept ones are those at indexes 11 down to
        // 4, because of the reverse walk.
        bundle.putString("EXTRA_NOTE", sb.length() > 500 ? sb.toString().substring(0, 500) : sb.toString());
        // The sublist is copied into a new ArrayList so that a standalone serializable list goes
        // into the Bundle.
        bundle.putSerializable("EXTRA_IMAGES", images.size() > 8 ? new ArrayList<>(images.subList(0, 8)) : images);
        bundle.putLong("patientId",getPresenter().getTargetId());
        bundle.putLong("departId",getPresenter().getDeptId());
        // The editor opens only after confirming; cancelling closes the dialog and leaves
        // multi-select mode on.
        new AlertDialog.Builder(getContext())
                .setMessage("支持添加文字、图片、视频（最多500字，8张图片或视频），是否继续？")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The timeline editor gets the patient and department, mode 0 and the
                        // prepared bundle; multi-select ends once it has been started.
                        Intent intent = PatientTimelineEditActivity.newIntent( getContext(),getPresenter().getTargetId(),getPresenter().getDeptId()).putExtra("EXTRA_MODE", 0).putExtras(bundle);
                        startActivity(intent);
                        setChooseMode(false);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void showReminder(CharSequence text) {
        // A null or empty text hides the reminder bar entirely; any other text shows it.
        if (TextUtils.isEmpty(text)){
            mReminderView.setVisibility(View.GONE);
        } else {
            mReminderView.setText(text);
            mReminderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRemoveMessages(List<Long> uuids) {
        // For each id, removes the first message whose deliver id matches and skips null ids; ids
        // with no match are ignored. The list is refreshed and a toast is shown only when the id
        // list is non-empty.
        if (!ValueUtils.isEmpty(uuids)) {
            for(Long uuid: uuids){
                if (!ValueUtils.isEmpty(mMessages)){
                    for(int i = 0; i < mMessages.size(); i ++){
                        if (uuid != null && mMessages.get(i).getDeliverId() == uuid){
                            mMessages.remove(i);
                            break;
                        }
                    }
                }
            }
            // Ends multi-select mode before the adapter is redrawn, so the refreshed list shows no
            // check boxes.
            setChooseMode(false);
            mAdapter.notifyDataSetChanged();
            showToastMessage("已删除");
        }
    }

    public void onReminderClick(){
        // Needs a loaded chat session; without one the tap does nothing.
        if (!getPresenter().hasChatSession()){
            return;
        }
        PatientChatSessions sessions = getPresenter().getChatSession();
        // The subscribe status picks the action first. Statuses 3 and 6 have fixed targets, and
        // all others fall through to the payment and presenter checks below.
        switch ((int)sessions.getSubscribeStatus()){
            case 3:
                /** open the trial consultation setup */
                TrialService trialPojo = new TrialService();
                // Prefills the trial setup with service 2, 2 days and 5 messages; the edited
                // values come back under REQ_CHAT_MODIFY_TRIAL_SERVICE.
                trialPojo.setTrialService(2);
                trialPojo.setTrialDays(2);
                trialPojo.setTrialMessages(5);
                startActivityForResult(
                        TrialServiceFreeConsultationActivity.newIntent(
                            getContext(),
                            trialPojo,
                            true,
                            false,
                                getPresenter().getDeptId()),
                        FragmentRequestCodes.REQ_CHAT_MODIFY_TRIAL_SERVICE);
                break;
            case 6:
                /** open the patient batch operation */
                startActivity(
                        PatientBatchOperationActivity.newIntent(
                            getContext(),
                            getPresenter().getDeptId(),
                            3
                        )
                );
                break;
            default:
                /** no consultation messages left */
                if (sessions.getPayment() == 3
                        && sessions.getConsultMessageLeft() <= 0){
                    getPresenter().addMessageConsult();
                } else if (sessions.getPayment() == 9) {
                    /** open the trial consultation setup */
                    TrialService trial = new TrialService();
                    trial.setTrialService(2);
                    trial.setTrialDays(2);
                    trial.setTrialMessages(5);
                    startActivityForResult(
                            TrialServiceFreeConsultationActivity.newIntent(
                                    getContext(),
                                    trial,
                                    true,
                                    false,
                                    getPresenter().getDeptId()),
                            FragmentRequestCodes.REQ_CHAT_MODIFY_TRIAL_SERVICE);
                } else if (getPresenter().isNewWithinOneDay() && getPresenter().isAliasEmpty()) {
                    // Upgoing access messages are posted so that a component holding this fragment
                    // can open the patient profile or schedule view.
                    postAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_SHOW_PROFILE).setUpgoing(true));
                } else if (getPresenter().isShowRemindFollow()) {
                    postAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_SHOW_SCHEDULE).setUpgoing(true));
                }  else if (!ApplicationManager.getLoginUser().isXrBind()
                        && sessions.getSubscribeStatus() != 5L){
                    /** start to subscribe */
                    startActivity(new Intent(getContext(), SubscribeXRActivity.class));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the request codes started from this fragment; all other codes go to the base
        // class.
        switch (requestCode){
            case FragmentRequestCodes.REQ_CHAT_BOOKING:
                break;
            case FragmentRequestCodes.REQ_CHAT_MODIFY_TRIAL_SERVICE:
                if(resultCode == Activity.RESULT_OK && data != null){
                    // Passes the edited trial settings to the presenter only when the setup screen
                    // returns OK with data.
                    TrialService trialPojo = (TrialService) data.getSerializableExtra(TrialServiceFreeConsultationActivity.IntentKey.RESULT_TRIAL_SERVICE.name());
                    getPresenter().modifyDays(trialPojo);
                }
                break;
            case FragmentRequestCodes.REQ_CHAT_CHOOSE_DOCTOR:
                if (resultCode == Activity.RESULT_OK && data != null && getPresenter().hasChatSession()) {
                    // Stores the picked doctor, then opens the referral form for the current
                    // session; mFriendId is read again when the form returns.
                    mFriendId = FriendChooseActivity.getSelectedId(data);
                    startActivityForResult(new Intent(getActivity(), PatientReferralFormActivity.class)
                            .putExtra("patient", getPresenter().getChatSession())
                            .putExtra("friendId", mFriendId), FragmentRequestCodes.REQ_CHAT_PATIENT_INTRODUCE2);
                }
                break;
            case FragmentRequestCodes.REQ_CHAT_PATIENT_INTRODUCE2:
                // Needs the doctor stored by the previous step; when the form returns OK, sends
                // the referral with the form's remarks and then opens the chat with that doctor.
                if (resultCode == Activity.RESULT_OK && data != null && mFriendId != null && getPresenter().hasChatSession()) {
                    String remarks = data.getStringExtra("remarks");
                    getPresenter().requestPatientReferral(mFriendId, remarks);
                    ChatRoute.toFriendChat(getContext(), mFriendId);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onSpeakerModeChange(boolean speakerMode) {
        super.onSpeakerModeChange(speakerMode);
        // After the base class switches the speaker mode, an upgoing message reports the change to
        // the hosting component.
        postAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_SPEAKER_MODE_CHANGE).setUpgoing(true));
    }

    @Override
    public void onAvatarClick(final ChatMessage<?> message) {
        // For the doctor's own side, the login user opens their own profile, and other senders
        // open a doctor info page built from the to_info_string format and the sender id.
        if (message.isFromMe()){
            if(message.getFrom() == getPresenter().getLoginId()) {
                startActivity(new Intent(getContext(), DoctorInfoActivity.class));
            } else if (message.getFrom() != getPresenter().getDeptId()){
                Intent intent = new Intent(getActivity(), ViewDoctorInfoActivity.class);
                intent.setData(Uri.parse(String.format(Locale.CHINA, getString(R.string.to_info_string), message.getFrom())));
                startActivity(intent);
            }
        } else {
            onReceiveAvatarClick(message);
        }
    }

    @Override
    protected void onReceiveAvatarClick(ChatMessage<?> message) {
        // Tapping the patient's avatar asks the hosting component, through an upgoing message, to
        // show the patient profile.
        postAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_SHOW_PROFILE).setUpgoing(true));
    }

    @Override
    public ChatOption[] getChatOptions(ChatMessage<?> message) {
        // Department chats offer no delete or multi-select, and return null for types other than
        // text, video and voice. Personal chats always include DELETE and SELECT_MORE.
        if (getPresenter().isDept()) {
            switch (message.getType() >> 1) {
                case MessageStatus.Type.TEXT:
                    return new ChatOption[]{
                            ChatOption.COPY,
                            ChatOption.ADD_TO_REPLY,
                            ChatOption.ADD_TO_BOOK
                    };
                case MessageStatus.Type.VIDEO:
                    return new ChatOption[]{
                            ChatOption.SILENT_PLAY
                    };
                case MessageStatus.Type.VOICE:
                    return new ChatOption[]{
                            getVoiceOption()
                    };
                default:
                    return null;
            }
        } else {
            // Uses the same one-bit shift as onMessageClick to map the raw type onto the text,
            // video and voice constants.
            switch (message.getType() >> 1) {
                case MessageStatus.Type.TEXT:
                    return new ChatOption[]{
                            ChatOption.COPY,
                            ChatOption.DELETE,
                            ChatOption.ADD_TO_REPLY,
                            ChatOption.ADD_TO_BOOK,
                            ChatOption.SELECT_MORE

                    };
                case MessageStatus.Type.VIDEO:
                    return new ChatOption[]{
                            ChatOption.SILENT_PLAY,
                            ChatOption.DELETE,
                            ChatOption.SELECT_MORE
                    };
                case MessageStatus.Type.VOICE:
                    return new ChatOption[]{
                            getVoiceOption(),
                            ChatOption.DELETE,
                            ChatOption.SELECT_MORE
                    };
                default:
                    return new ChatOption[]{
                            ChatOption.DELETE,
                            ChatOption.SELECT_MORE
                    };
            }
        }
    }

    @Override
    public void onChatOptionSelected(ChatMessage<?> message, ChatOption option) {
        switch (option) {
            case ADD_TO_REPLY:
                // Adding to quick replies and to the treatment book is handled by the presenter;
                // copy, delete and the other options go to the base class.
                getPresenter().addMessageToQuickReply(message);
                break;
            case ADD_TO_BOOK:
                getPresenter().addMessageToTreatmentBook(message);
                break;
            default:
                super.onChatOptionSelected(message, option);
                break;
        }
    }

    @Override
    public void onKeywordClick(KeyWord keyWord) {
        // Closes the keyboard and input panel first, then shows the keyword menu as a full-screen
        // popup over the activity's decor view.
        hideKeyboardAndPanel();
        if(mKeywordView==null) {
            mKeywordView = new TextKeyWordView(getContext());
            mKeywordView.setItemListener(this);
        }
        if(mKeywordWindow==null) {
            mKeywordWindow = new PopupWindow(mKeywordView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mKeywordWindow.setAnimationStyle(R.style.AnimationFade);
            mKeywordWindow.setFocusable(true);
            // The popup is focusable and dims the screen with a semi-transparent background.
            mKeywordWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        }
        // The view and window are reused, so the keyword's data is refilled on every tap.
        mKeywordView.fillData(keyWord);
        mKeywordWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER,0,0);
    }

    @Override
    public void onUrlClick(String url) {
        // Both link handlers pass the URL through getWebUrl first, so the patient and department
        // placeholders are filled in before the web page opens.
        WebCommonActivity.newBuilder(getActivity(), getWebUrl(url))
                .setPatientId(getPresenter().getTargetId())
                .setDeptId(getPresenter().getDeptId())
                .start();
    }

    @Override
    public void onUrlSpanClick(String url) {
        WebCommonActivity.newBuilder(getActivity(), getWebUrl(url))
                .setPatientId(getPresenter().getTargetId())
                .setDeptId(getPresenter().getDeptId())
                .start();
    }

    @Override
    public void onKeywordItemClick(KeyWord keyWord, int menuType) {
        // Menu types 1 to 5 open document search, two keyword web searches, a fixed web page and
        // scheduling; any other type only dismisses the popup.
        switch(menuType){
            case 1:
                DocumentCenterActivity.newBuilder(getContext(),
                        DocumentSearchActivity.newIntent(getContext(), keyWord.getKeyWord()))
                        .setPatientId(getPresenter().getTargetId())
                        .setDeptId(getPresenter().getDeptId())
                        .enableSearchMode()
                        .start();
                break;
            case 2:
                WebCommonActivity.newBuilder(getActivity())
                        .setUrl(getKeywordUrl("/page/product/search?patientId={patientId}&departId={departId}&keyword={keyword}", keyWord.getKeyWord()))
                        .setDeptId(getPresenter().getDeptId())
                        .start();
                break;
            case 3:
                WebCommonActivity.newBuilder(getActivity())
                        .setUrl(getKeywordUrl("xr://drug.search?patientId={patientId}&keyword={keyword}", keyWord.getKeyWord()))
                        .setDeptId(getPresenter().getDeptId())
                        .start();
                break;
            case 4:
                WebCommonActivity.newBuilder(getActivity())
                        .setUrl("/page/green/channel")
                        .setPatientId(getPresenter().getTargetId())
                        .setDeptId(getPresenter().getDeptId())
                        .start();
                break;
            case 5:
                startActivity(
                        ScheduleOperationActivity.newIntentFromPatient(
                                this.getContext(),
                                getPresenter().getTargetId(),
                                getPresenter().getDeptId()
                        ).putExtra("selected_date", getPresenter().getScheduleDate(getContext(), keyWord.getKeyWord()))
                );
                break;

        }
        // The popup is closed after every choice, including unknown menu types.
        if(mKeywordWindow != null && mKeywordWindow.isShowing()) {
            mKeywordWindow.dismiss();
        }
    }

    /**
     * Fills the patient and department placeholders through getWebUrl, then {keyword}. With target
     * 42, department 7 and keyword "cough",
     * "...patientId={patientId}&departId={departId}&keyword={keyword}" becomes
     * "...patientId=42&departId=7&keyword=cough".
     */
    private String getKeywordUrl(String url, String keyword) {
        if (!TextUtils.isEmpty(url)){
            url = getWebUrl(url).replace("{keyword}", keyword);
        }
        return url;
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves multi-select mode and reports the press as consumed; outside that mode
        // it returns false so the host handles back.
        boolean isChoosing = mAdapter.isCheckMode();
        if (isChoosing) {
            setChooseMode(false);
        }
        return isChoosing;
    }

}
