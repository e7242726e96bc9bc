/*
 * Support chat fragment with the same message flow as the dialog variant: packets pass through
 * onPackets to the base class and then the presenter, and hongbao taps open HongbaoActivity and
 * update through the presenter. It adds a reminder banner whose visibility comes from the
 * SHAKE_REMINDER_CLOSE preference, read asynchronously in initViews. Tapping the banner text opens
 * PersonalizedSettingActivity, and its close icon hides the banner and stores true so it stays
 * hidden. The title is set once the activity exists, and each resume logs an activity event.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatBundle;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.FragmentRequestCodes;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionFragment;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.SupportChatSessions;
import com.garronor.privatedoctor.activities.hongbao.HongbaoActivity;
import com.garronor.privatedoctor.activities.setting.main.PersonalizedSettingActivity;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.List;

import rx.functions.Action1;

public class SupportSessionFragment
        extends ChatSessionFragment<SupportChatSessions, SupportSessionPresenter>
        implements SupportSessionViewer {

    private static final String TAG = "SupportSessionFragment";

    /**
     * Reminder container, shown or hidden by the preference callback and hidden when closed.
     */
    private View mReminder;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_BUNDLE, new ChatBundle.Builder().build()));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_support, container, false);
    }

    @Override
    protected void initViews(final View view) {
        super.initViews(view);
        mReminder = view.findViewById(R.id.layer_layout);
        // The stored flag arrives through an Action1 callback, so visibility and text are set only
        // when it fires. A null value counts as false, which keeps the banner visible: nothing
        // stored gives null, then false, then VISIBLE.
        Preferences.SHAKE_REMINDER_CLOSE.getBoolean(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                aBoolean = aBoolean == null ? false : aBoolean;
                mReminder.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
                TextView tv = (TextView) view.findViewById(R.id.tv_reminder);
                // The string resource is parsed as HTML so its markup renders in the TextView.
                tv.setText(Html.fromHtml(getString(R.string.setting_shake_support)));
            }
        });
        // Listeners are attached outside the callback, so the reminder text and close icon respond
        // even before the preference value arrives.
        view.findViewById(R.id.tv_reminder).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // Records the uptime in milliseconds at which views finished initializing.
        Logger.d(TAG, "initViews:" + SystemClock.uptimeMillis());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an activity event with a fixed tag on every resume, not only the first.
        EventLogUtil.getInstance().activityEventLog("XiaoXing");
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_reminder:
                startActivity(new Intent(getContext(), PersonalizedSettingActivity.class));
                break;
            case R.id.iv_close:
                // Closing hides the banner now and stores true, so the next initViews sets it to
                // GONE.
                mReminder.setVisibility(View.GONE);
                Preferences.SHAKE_REMINDER_CLOSE.set(true);
                break;
            default:
                // Any other id goes to the base class's click handling.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected SupportSessionPresenter newPresenter() {
        return new SupportSessionPresenter(this);
    }

    @XRWSEvent(stanza = XRStanza.SUPPORT_MESSAGE)
    private void onPackets(final XRStanza stanza, final List<XRPacket> packets) {
        switch (stanza) {
            case SUPPORT_MESSAGE:
                onReceiveNewMessages(packets);
                break;
        }
    }

    @Override
    public void onMessageClick(ChatMessage<?> message) {
        // As in the dialog variant, the lowest type bit is dropped before the comparison with
        // HONGBAO.
        if ((message.getType() >> 1) == MessageStatus.Type.HONGBAO) {
            startActivityForResult(HongbaoActivity.newIntent(getContext(), message.getHongbao().getId()),
                    FragmentRequestCodes.REQ_CHAT_SUPPORT_HONGBAO);
        } else {
            super.onMessageClick(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null result for the hongbao request is handled here. The id defaults to -1
        // when the extra is missing, and every other request goes to the base class.
        if (requestCode == FragmentRequestCodes.REQ_CHAT_SUPPORT_HONGBAO && data != null) {
            long id = data.getLongExtra("HONGBAO_ID", -1);
            getPresenter().updateHongbaoMessage(id);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onReceiveChatSession(SupportChatSessions session) {
        super.onReceiveChatSession(session);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here, after the host activity has been created, rather than in
        // onCreate.
        setTitle(R.string.label_tiny_girl);
    }

    @Override
    protected void onReceiveNewMessages(List<XRPacket> newMessages) {
        super.onReceiveNewMessages(newMessages);
        getPresenter().onReceiveMessages(newMessages);
    }

    @Override
    protected InputMoreItem[] getDefaultQuicklyInputs() {
        // Quick inputs are limited to image and emotion.
        return new InputMoreItem[]{InputMoreItems.MINI_IMAGE, InputMoreItems.MINI_EMOTION};
    }

    @Override
    public void updateHongbaoStatus(ChatMessage<SupportMessage> message) {
        updateChange(message);
    }

}
