/*
 * Runs a doctor's chat with one patient, either a personal chat or a department chat, on top of
 * the shared chat base class, with the presenter holding the patient, department and session
 * state. Incoming socket packets, extra input items, keyword actions and reminder clicks are
 * routed either to the presenter or to other screens. Each screen's result comes back through
 * onActivityResult under its own request code. A referral takes two screens in a row: the friend
 * chosen in the first is kept in a field so that the second result can use it. A full-screen
 * keyword popup is built once when the view is created and reused every time it is shown.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.dal.pojo.KeyWord;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.annotation.WSCallback;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.controls.KeyWordPanel;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.core.MessageAction;
import com.garronor.privatedoctor.activities.chats.ui.base.BaseChatFragment;
import com.garronor.privatedoctor.activities.chats.ui.chat.model.ChatPatientInfo;
import com.garronor.privatedoctor.activities.common.selection.FriendChooseActivity;
import com.garronor.privatedoctor.activities.department.schedule.activity.DepartScheduleAddActivity;
import com.garronor.privatedoctor.activities.department.schedule.activity.DepartScheduleOverBookingAddActivity;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.doctor.referral.PatientReferralFormActivity;
import com.garronor.privatedoctor.activities.document.DocumentCenterActivity;
import com.garronor.privatedoctor.activities.document.DocumentSearchActivity;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.patient.addpatient.AddPatientActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager.PatientBatchOperationActivity;
import com.garronor.privatedoctor.activities.profile.DoctorInfoActivity;
import com.garronor.privatedoctor.activities.setting.trialservice.common.TrialServiceFreeConsultationActivity;
import com.garronor.privatedoctor.activities.survey.MySurveyTableActivity;
import com.garronor.privatedoctor.activities.template.mytemplate.MyFollowUpTemplateActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.event.BusEvent;
import com.garronor.privatedoctor.main.activity.event.normal.ScheduleEventAddActivity;
import com.garronor.privatedoctor.main.activity.event.normal.ScheduleEventPerActivity;
import com.garronor.privatedoctor.main.activity.event.overbooking.ScheduleEventOverBookingAddActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.landelin.hippo.utils.log.Logger;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * 患者聊天Fragment
 *
 */
public class PatientSessionFragment extends BaseChatFragment<PatientSessionPresenter> implements KeyWordPanel.KeyWordItemListener,
        PatientSessionView {

    /**
     * Banner that shows the current reminder; it is hidden when there is no text and tapping it
     * runs onReminderClick.
     */
    private TextView reminderView;
    /**
     * Friend chosen in the friend picker (request 531), kept until the referral form returns
     * (request 521); it stays null until a friend has been picked.
     */
    private Long selectedFriendId;
    /**
     * Full-screen, focusable popup that hosts keyWordPanel; it is built in onViewCreated, shown by
     * showKeyWordPopup and dismissed after any keyword action.
     */
    private PopupWindow keyWordPopup;
    /**
     * Panel inside the popup; this fragment is its item listener, so its taps come back to
     * onKeyWordActionClick.
     */
    private KeyWordPanel keyWordPanel;

    /**
     * Goes through the protected newPresenter so that a subclass can supply another presenter
     * without touching this hook.
     */
    @Override
    protected AbstractPresenter createPresenter() {
        return newPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_patient, container, false);
    }

    protected PatientSessionPresenter newPresenter() {
        return new PatientSessionPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reminderView = (TextView) view.findViewById(R.id.tv_reminder);
        reminderView.setOnClickListener(this);
        keyWordPanel = new KeyWordPanel(getContext());
        keyWordPanel.setItemListener(this);
        keyWordPopup = new PopupWindow(keyWordPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        keyWordPopup.setAnimationStyle(R.style.AnimationFade);
        keyWordPopup.setFocusable(true);
        // Semi-transparent black background behind the centered panel.
        keyWordPopup.setBackgroundDrawable(new ColorDrawable(0x55000000));
        // Logs the uptime when the view is ready, for timing screen start-up.
        Logger.d(PatientSessionFragment.class.getSimpleName(), "onViewCreated:" + SystemClock.uptimeMillis());
    }

    @WSCallback(stanza = {
            Stanza.PATIENT_MESSAGE,
            Stanza.DEPT_MESSAGE,
            Stanza.PATIENT_SESSION_MODEL_CHANGED,
            Stanza.EVENT
    })
    private void onPacketReceived(Stanza stanza, List<Packet> packets) {
        switch (stanza) {
            case PATIENT_MESSAGE:
            case DEPT_MESSAGE:
                if (getPresenter().getMessageStanza() == stanza) {
                    onMessagesReceived(packets);
                }
                break;
            case PATIENT_SESSION_MODEL_CHANGED:
            case EVENT:
                getPresenter().refreshSessionState();
                break;
        }
    }

    @Override
    protected InputMoreItem[] getInputMoreItems() {
        // A department chat adds the department items between the common and shared groups; a
        // personal chat leaves them out.
        return getPresenter().isDepartmentChat() ? new InputMoreItem[]{
                InputMoreItems.PATIENT_BASIC,
                InputMoreItems.COMMON_BASIC,
                InputMoreItems.DEPART_BASIC,
                InputMoreItems.DEPART_BASIC,
                InputMoreItems.SHARED_BASIC,
                InputMoreItems.PATIENT_BASIC_END
        } : new InputMoreItem[]{
                InputMoreItems.PATIENT_BASIC,
                InputMoreItems.COMMON_BASIC,
                InputMoreItems.SHARED_BASIC,
                InputMoreItems.PATIENT_BASIC_END
        };
    }

    @Override
    protected InputMoreItem[] getExtraInputMoreItems() {
        // The personal-chat list is longer than the department one and is the only one that ends
        // with the EXTRA_PERSONAL items.
        return getPresenter().isDepartmentChat() ? new InputMoreItem[]{
                InputMoreItems.EXTRA_REPEATED,
                InputMoreItems.EXTRA_LEADING,
                InputMoreItems.EXTRA_REPEATED,
                InputMoreItems.EXTRA_COMMON,
                InputMoreItems.EXTRA_SHARED,
                InputMoreItems.EXTRA_SHARED_END
        } : new InputMoreItem[]{
                InputMoreItems.EXTRA_REPEATED,
                InputMoreItems.EXTRA_LEADING,
                InputMoreItems.EXTRA_REPEATED,
                InputMoreItems.EXTRA_REPEATED,
                InputMoreItems.EXTRA_REPEATED,
                InputMoreItems.EXTRA_REPEATED,
                InputMoreItems.EXTRA_COMMON,
                InputMoreItems.EXTRA_SHARED,
                InputMoreItems.EXTRA_SHARED_END,
                InputMoreItems.EXTRA_PERSONAL,
                InputMoreItems.EXTRA_PERSONAL_END
        };

    }

    @Override
    public void onSessionResume() {
        super.onSessionResume();
        // Runs after the base handling, so every resumed session re-fetches its state from the
        // presenter.
        getPresenter().refreshSessionState();
    }

    /**
     * Click Extra Input item
     */
    @Override
    public void onInputMoreItemClick(InputMoreItem item) {
        switch (item.getTyp()) {
            case 5: // Document
                DocumentCenterActivity.builder(getContext())
                        .patientId(getPresenter().getPatientId())
                        .departId(getPresenter().getDepartId())
                        .start();
                break;
            case 6: // Follow-up template
                startActivity(MyFollowUpTemplateActivity.createIntent(getContext(), true, getPresenter().getPatientId(), getPresenter().getDepartId()));
                break;
            case 7: // Survey
                startActivity(MySurveyTableActivity.createIntent(getContext(), getPresenter().getPatientId(), getPresenter().getDepartId()));
                break;
            case 8: // Schedule
                startActivity(ScheduleEventPerActivity.createIntent(getContext(), getPresenter().getPatientId(), getPresenter().getDepartId()));
                break;
            case 9: // Referral
                Intent selectFriendIntent = new Intent(getActivity(), FriendChooseActivity.class);
                selectFriendIntent.putExtra("mode", true);
                // First of the two referral steps; the result comes back as 531 in
                // onActivityResult.
                startActivityForResult(selectFriendIntent, 531);
                break;
            case 11: // Overbooking
                Intent intent;
                // Both overbooking screens share request 518; the "MSG" extra they return is sent
                // into the chat as text.
                if (getPresenter().isDepartmentChat()) {
                    intent = DepartScheduleOverBookingAddActivity.newIntent(getContext(), getPresenter().getDepartId(), getPresenter().getPatientId(), -1);
                } else {
                    intent = new Intent(getActivity(), ScheduleEventOverBookingAddActivity.class);
                    intent.putExtra("patientId", getPresenter().getPatientId());
                }
                startActivityForResult(intent, 518);
                break;
            default:
                super.onInputMoreItemClick(item);
                break;
        }
    }

    /**
     * 替換字符
     */
    @Override
    public String replacePlaceholders(String raw) {
        return !TextUtils.isEmpty(raw) ? raw.replace("{patientId}", String.valueOf(getPresenter().getPatientId()))
                .replace("{departId}", String.valueOf(getPresenter().getDepartId())) : super.replacePlaceholders(raw);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reminder:
                onReminderClick();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void showReminder(CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            reminderView.setVisibility(View.GONE);
        } else {
            reminderView.setText(content);
            reminderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提示点击事件
     */
    public void onReminderClick() {
        if (!getPresenter().isPatientLoaded()) {
            return;
        }
        ChatPatientInfo chatPatientInfo = (ChatPatientInfo) getPresenter().getPatient();
        switch ((int) chatPatientInfo.getSubscribeStatus()) {
            case 3:
                // Preset trial offer (values 2, 2 and 5) handed to the trial screen; the
                // TrialService it returns under request 520 is applied by the presenter.
                TrialService trialService = new TrialService();
                trialService.setTrialService(2);
                trialService.setTrialDays(2);
                trialService.setTrialMessages(5);
                startActivityForResult(TrialServiceFreeConsultationActivity.createIntent(getContext(), trialService, true, false, getPresenter().getDepartId()), 520);
                break;
            case 6:
                startActivity(PatientBatchOperationActivity.createIntent(getContext(), getPresenter().getDepartId(), 3));
                break;
            default:
                // Checked first: payment 3 with no consult messages left (zero or below) goes to
                // the presenter before any reminder is considered.
                if (chatPatientInfo.getPayment() == 3 && chatPatientInfo.getConsultMessageLeft() <= 0L) {
                    getPresenter().onConsultMessagesUsedUp();
                } else if (getPresenter().isReminderEnabled() && getPresenter().needsPatientReminder()) {
                    showReminder(BusEvent
                            .create(17).apply(true));
                } else if (getPresenter().needsDoctorReminder()){
                    showReminder(BusEvent
                            .create(18).apply(true));
                }
                else if (!ApplicationManager.getLoginUser().isXrBind()) {
                    // 未绑定时进入添加患者页面
                    startActivity(AddPatientActivity.createIntent(getContext(), true, true));
                }

                break;
        }
    }

    @Override
    public void showSendConfirmDialog(String msg) {
        // The base handling always runs first; the greeting dialog below appears only for
        // non-empty clinic-time text.
        super.showSendConfirmDialog(msg);
        // 发送门诊时间确认
        if (!TextUtils.isEmpty(msg)) {
            // Prefixes the patient's name and a greeting to the clinic-time text. This relies on
            // the presenter's patient being a ChatPatientInfo.
            msg = ((ChatPatientInfo) getPresenter().getPatient()).getCname()
                    + "，您好！我的门诊时间是：\n" + msg + "。";
            // The confirm button is handled by ClinicTimeSendListener; the cancel button has no
            // listener, so it only closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle("你即将发送信息")
                    .setMessage(msg)
                    .setPositiveButton("发送", new ClinicTimeSendListener(this))
                    .setNegativeButton("取消", null)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch acts only on RESULT_OK with non-null data; unknown request codes go to the
        // base class.
        switch (requestCode) {
            case 518:// 发送加号结果
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String msg = data.getStringExtra("MSG");
                    sendTextMessage((CharSequence) msg);
                }
                break;
            case 520:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // 获取试订阅结果
                    TrialService trialService = (TrialService) data.getSerializableExtra(TrialServiceFreeConsultationActivity.TrialServiceResultKey.RESULT_TRIAL_SERVICE.name());
                    getPresenter().applyTrialService(trialService);
                }
                break;
            case 531:
                // Also requires a loaded patient, because the patient object itself is passed to
                // the referral form.
                if (resultCode == Activity.RESULT_OK && data != null && getPresenter().isPatientLoaded()) {
                    // 转诊好友选择完成
                    selectedFriendId = FriendChooseActivity.getSelectedFriendId(data);
                    // Second referral step; its result comes back as 521.
                    startActivityForResult(new Intent(getActivity(), PatientReferralFormActivity.class)
                            .putExtra("patient", (Serializable) getPresenter().getPatient())
                            .putExtra("friendId", selectedFriendId), 521);
                }
                break;
            case 521:
                // Needs selectedFriendId from the 531 step. If that step never completed, the
                // field is null and the result is ignored.
                if (resultCode == Activity.RESULT_OK && data != null
                        && selectedFriendId != null
                        && getPresenter().isPatientLoaded()) {
                    // 填写转诊页面点击发送按钮
                    String text = data.getStringExtra("remarks");
                    getPresenter().sendReferral(selectedFriendId, text);
                    // 跳转到主页面
                    MainActivity.startWithSession(getActivity(), selectedFriendId.longValue());
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onSessionStateChanged(boolean connected) {
        // After the base handling, a reminder from event 3 is shown whether the session connected
        // or disconnected.
        super.onSessionStateChanged(connected);
        // 显示会话连接提示
        showReminder(BusEvent
                .create(3).apply(true));
    }

    @Override
    public void onMessageClick(ChatMessage message) {
        // Messages from this side are told apart by sender. The logged-in doctor opens their own
        // profile, and any other sender except the department id opens that colleague's profile. A
        // message sent under the department id does nothing. Patient messages show the tip
        // reminder.
        if (message.isFromMe()) {
            if (message.getFrom() == getPresenter().getLoginDoctorId()) {
                // 点击自己发出的消息
                startActivity(new Intent(getContext(), DoctorInfoActivity.class));
            } else if (message.getFrom() != getPresenter().getDepartId()) {
                // 点击同事发出的消息
                Intent intent = new Intent(getActivity(), ViewDoctorInfoActivity.class);
                // The colleague link comes from a string resource filled with the sender id;
                // Locale.CHINA fixes how the number is formatted.
                intent.setData(Uri.parse(String.format(Locale.CHINA, getString(R.string.to_info_string), message.getFrom())));
                // 跳转到同事资料
                startActivity(intent);
            }
        } else {
            // 点击患者发出的消息
            showMessageTip(message);
        }
    }

    @Override
    protected void showMessageTip(ChatMessage message) {
        // Shows the same event-17 reminder that the reminder click uses.
        showReminder(BusEvent.create(17).apply(true));
    }

    @Override
    public MessageAction[] getMessageMenuItems(ChatMessage message) {
        // The type is shifted right by one, so each pair of type codes shares a menu; for example
        // types 4 and 5 both give 2.
        MessageAction[] actions = null;
        // In a department chat, only groups 0 and 2 get menus, and any other type returns null. A
        // personal chat adds DELETE to group 0 and leaves every other group to the base class.
        if (getPresenter().isDepartmentChat()) {
            switch (message.getType() >> 1) {
                case 0:
                    actions = new MessageAction[]{MessageAction.COPY, MessageAction.ADD_TO_REPLY, MessageAction.ADD_TO_BOOK};
                    break;
                case 2:
                    actions = new MessageAction[]{getImageAction()};
                    break;
            }
        } else {
            switch (message.getType() >> 1) {
                case 0:
                    actions = new MessageAction[]{MessageAction.COPY, MessageAction.DELETE, MessageAction.ADD_TO_REPLY, MessageAction.ADD_TO_BOOK};
                    break;
                default:
                    actions = super.getMessageMenuItems(message);
                    break;
            }
        }
        return actions;
    }

    @Override
    public void onMessageMenuItemClick(ChatMessage message, MessageAction action) {
        // Only the two presenter-backed actions are handled here; copy, delete and the rest go to
        // the base class.
        switch (action) {
            case ADD_TO_REPLY:
                getPresenter().addToReply(message);
                break;
            case ADD_TO_BOOK:
                getPresenter().addToBook(message);
                break;
            default:
                super.onMessageMenuItemClick(message, action);
                break;
        }

    }

    @Override
    public void showKeyWordPopup(KeyWord keyWord) {
        // 隐藏键盘
        hideSoftInput();
        // Hides the keyboard first so that it does not stay over the popup, then fills the panel
        // before showing it centered on the activity's decor view.
        keyWordPanel.setKeyWord(keyWord);
        keyWordPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onKeyWordActionClick(KeyWord keyWord, int actionType) {
        // Codes 1 to 5 each run one action; any other code does nothing. The popup is then closed
        // whatever code was given.
        switch (actionType) {
            case 1:
                // 搜索当前系统数据
                DocumentCenterActivity.searchBuilder(getContext(), DocumentSearchActivity.createIntent(getContext(), keyWord.getKeyWord()))
                        .patientId(getPresenter().getPatientId())
                        .departId(getPresenter().getDepartId())
                        .fromSearch()
                        .start();
                break;
            case 2:
                // 搜索货源
                WebCommonActivity.builder(getActivity())
                        .url(buildSearchUrl("/page/product/search?patientId={patientId}&departId={departId}&keyword={keyword}", keyWord.getKeyWord()))
                        .departId(getPresenter().getDepartId())
                        .start();
                break;
            case 3:
                // 药品搜索
                WebCommonActivity.builder(getActivity())
                        .url(buildSearchUrl("/page/drug/search?patientId={patientId}&departId={departId}&keyword={keyword}", keyWord.getKeyWord()))
                        .departId(getPresenter().getDepartId())
                        .start();
                break;
            case 4:
                getPresenter().switchInputMode(true);
                break;
            case 5:
                Intent intent;
                if (getPresenter().isDepartmentChat()) {
                    intent = DepartScheduleAddActivity.createIntent(getContext(), getPresenter().getDepartId(), getPresenter().getPatientId(), false, -1);
                } else {
                    intent = ScheduleEventAddActivity.createIntent(getContext(), getPresenter().getPatientId(), false);
                }
                // The presenter turns the keyword text into the "date" extra, which presets the
                // new schedule entry.
                intent.putExtra("date", getPresenter().parseDate(getContext(), keyWord.getKeyWord()));
                startActivity(intent);
                break;
        }
        if (keyWordPopup != null && keyWordPopup.isShowing()) {
            keyWordPopup.dismiss();
        }
    }

    /**
     * Fills the id placeholders first and then the keyword, which is percent-encoded with
     * Uri.encode; "cold flu" becomes "cold%20flu". An empty or null path is returned unchanged.
     */
    private String buildSearchUrl(String rawUrl, String keyword) {
        return !TextUtils.isEmpty(rawUrl) ? replacePlaceholders(rawUrl).replace("{keyword}", Uri.encode(keyword)) : rawUrl;
    }
}
