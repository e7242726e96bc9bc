/*
 * Runs the support chat screen on top of ChatActivity and hands most data work to a
 * SupportChatPresenter. The presenter is created inside initViews, which newPresenter calls, and
 * many other methods forward to that field. Incoming SUPPORT_MESSAGE packets are turned by the
 * presenter into SupportChatMessage objects and merged into the list. Each resume refreshes info,
 * marks messages read and syncs. A quick-reply screen started with request code 1 returns text
 * that is put into the input box, and SupportChatMessage adapts a SupportMessage to the
 * MessageViewModel the chat list shows.
 */
package com.garronor.privatedoctor.activities.chat.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.model.MessageViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.ChatActivity;
import com.garronor.privatedoctor.activities.chat.ChatService;
import com.garronor.privatedoctor.activities.chat.controls.ChatMessageItem;
import com.garronor.privatedoctor.activities.chat.controls.MoreType;
import com.garronor.privatedoctor.activities.common.ChatAdapterItem;
import com.garronor.privatedoctor.activities.profile.DoctorInfoActivity;
import com.garronor.privatedoctor.main.activity.FastReplyListActivity;
import com.garronor.privatedoctor.media.ImageFileInfo;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SupportChatActivity extends ChatActivity implements ChatEventCallback{

    private static final String TAG  = SupportChatActivity.class.getSimpleName();

    /**
     * Fixed order of the more-panel entries: gallery, camera, then quick reply; getMoreItems wraps
     * this shared static array.
     */
    private static final MoreType[] moreTypes = new MoreType[]{MoreType.MORE_TYPE_GALLERY,MoreType.MORE_TYPE_CAMERA,MoreType.MORE_TYPE_QUICK_REPLY};

    private TextView onlineTextView;

    private SupportChatPresenter presenter;


    @Override
    protected AbstractPresenter newPresenter() {
        // initViews assigns the presenter field as a side effect, so presenter stays null until
        // this runs; the cast throws ClassCastException unless the returned SupportChatPresenter
        // is an AbstractPresenter.
        return (AbstractPresenter) initViews();
    }

    @WSCallback(stanza = Stanza.SUPPORT_MESSAGE)
    private void getPacketReceiveListener(Packet p){
        switch (p.getStanza()){
            case SUPPORT_MESSAGE:
                // Incoming messages are applied only while isVoiceModeEnabled() is true; otherwise
                // the packet is dropped and nothing is marked read.
                if(isVoiceModeEnabled()) {
                    Logger.d(TAG, "Update message: " + p.getData());
                    // The payload is cast to SupportMessage, so other data types would throw here;
                    // updateMessage merges the wrapped message, and markAllRead comes after it so
                    // the newly shown message counts as read.
                    SupportChatMessage chatMessage = presenter.toChatMessage((SupportMessage) p.getData());
                    updateMessage(chatMessage);
                    presenter.markAllRead();

                }
                break;
        }
    }

    protected Presenter initViews() {
        // The presenter is kept in a field as well as returned, because the other methods call
        // presenter directly.
        presenter = new SupportChatPresenter(this,this);
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These three calls run on every return to the foreground, in this order.
        presenter.refreshInfo();
        presenter.markAllRead();
        presenter.syncMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isVoiceModeEnabled()){
            String text = getInputContent2();
            // Only non-empty input is saved as a draft; an empty box makes no saveDraft call.
            if(text != null && text.length() > 0){
                presenter.saveDraft(0L, 1, text);
            }

        }
    }

    @Override
    protected boolean isMoreButtonHidden() {
        return true;
    }

    @Override
    protected void initData() {
        presenter.loadData();
    }

    @Override
    protected void initBase() {

    }

    @Override
    protected List<MoreType> getMoreItems(){
        // Arrays.asList gives a fixed-size list backed by moreTypes, so callers cannot add or
        // remove entries.
        return Arrays.asList(moreTypes);
    }

    @Override
    protected void loadHistory(){
        presenter.loadHistory();
    }

    @Override
    protected ChatService.ChatType getChatType() {
        return ChatService.ChatType.SUPPORT;
    }


    @Override
    protected  ChatService.MessageUpdateListener getMessageUpdateListener(){
        // A new listener instance is created on each call.
        return new SupportMessageUpdateListener(this);
    }

    @Override
    protected void onMessageSent(MessageViewModel message) {
        // Only the sent message's guid is passed to the presenter.
        presenter.handleMessageSent(message.getGuid());
    }

    @Override
    protected View createTitleView() {
        onlineTextView = new TextView(this);
        onlineTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        onlineTextView.setGravity(Gravity.CENTER);
        onlineTextView.setTextColor(getResources().getColor(R.color.white));
        onlineTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        onlineTextView.setText(R.string.online_service);
        return onlineTextView;
    }

    @Override
    protected List<ChatAdapterItem> getMoreAdapters() {
        return null;
    }

    @Override
    protected void initAdapter(ChatAdapterItem adapterItem) {

    }

    @Override
    protected boolean allowMessageCue() {
        return false;
    }


    @Override
    protected void onMessageAction(ChatMessageItem item) {
        // Only the message's content string reaches the presenter, not the item.
        presenter.onMessageAction(item.getMessage().getContent());
    }


    @Override
    public void sendMedia(String content, int type, ImageFileInfo fileInfo) {

        // trim() runs before the emptiness check, so content must be non-null; whitespace-only
        // text is rejected, as is any send while voice mode is off.
        if(TextUtils.isEmpty(content.trim())||!isVoiceModeEnabled()) return;
        presenter.sendMessage(content, type, fileInfo);
    }

    @Override
    public void onEventReceived(int type, String content, int duration) {

    }

    @Override
    public void onInputEmpty() {

    }

    @Override
    public void onAvatarClick(ChatMessageItem messageItem) {
        // Only messages whose isReceive() is false open DoctorInfoActivity; taps on received
        // avatars do nothing.
        if(!messageItem.isReceived()) {
            Intent intent = new Intent(this, DoctorInfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onMessageRetry(ChatMessageItem messageItem) {
        // The full message object is passed on for resending.
        presenter.retryMessage(messageItem.getMessage());
    }

    @Override
    public void startCamera() {
        // Opening the camera turns voice mode on, the same flag checked by sendMedia, onPause and
        // the packet handler.
        setVoiceModeEnabled(true);
    }

    @Override
    public void onRefreshInfo(String info) {
        Logger.d(TAG,"onRefreshInfo:"+info);
        // Null or empty info leaves the input box unchanged.
        if(info!=null&&info.length()>0){
            setInputText(info);
        }
    }

    @Override
    public boolean onMoreItemSelected(MoreType moreType) {
        boolean ret = true;
        // Quick reply opens FastReplyListActivity with request code 1, which onActivityResult
        // matches; every other type goes to ChatActivity's handling and its result is returned.
        if (MoreType.MORE_TYPE_QUICK_REPLY == moreType) {
            Intent intent = new Intent(this, FastReplyListActivity.class);
            startActivityForResult(intent, 1);
        } else {
            ret = super.onMoreItemSelected(moreType);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A request-1 result returns early, so ChatActivity never sees it, even when the
                // extra is missing; cancelled results and other codes go to super.
                case 1:
                    String content = data.getStringExtra(FastReplyListActivity.FastReplyKeys.FAST_REPLY_CONTENT.name());
                    if(content != null)
                        setInputText(content);
                    return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    protected boolean shouldLoadOnStart() {
        return true;
    }


    /**
     * Adapts a SupportMessage for the chat list, adding an avatar string and a received flag kept
     * only in this object.
     */
    public static class SupportChatMessage extends SupportMessage implements MessageViewModel{
        private String avatar = null;
        private boolean receive;

        public SupportChatMessage(SupportMessage message,String avatar,boolean receive){
            super(message);
            this.avatar = avatar;
            this.receive = receive;
        }

        /**
         * Builds a new message with a random UUID guid, type 7 and the given content; avatar stays
         * null and receive stays false.
         */
        public SupportChatMessage(String content){
            super();
            setGuid(UUID.randomUUID().toString());
            setType(7);
            setContent(content);
        }


        @Override
        public String getAvatar() {
            return avatar;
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
            return receive;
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
            this.avatar = avatar;
        }

    }

    public static  Intent createIntent(Context context){
        // The intent carries no extras; nothing needs to be passed in to open this screen.
        return new Intent(context, SupportChatActivity.class);
    }
}
