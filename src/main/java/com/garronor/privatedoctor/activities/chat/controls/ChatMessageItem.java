/*
 * Renders one chat message row and forwards its clicks to a ChatMessageListener. The adapter
 * builds the row once with the listener and rebinds it through setMessage for each position. Every
 * field, visibility and alignment is therefore set on each bind, so nothing from the previous
 * message is left behind. Taps on the avatar, the retry label and the content each map to one
 * listener method.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.message.MessageSendStatus;
import com.garronor.doctor.provider.model.MessageViewModel;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.TimeUtils;

/**
 * 聊天列表里的一条消息：时间、头像、名称、内容，发送失败时带重发；点击都交给 ChatMessageListener
 */
public class ChatMessageItem extends LinearLayout implements View.OnClickListener {

    public interface ChatMessageListener {
        void onAvatarClick(ChatMessageItem item);

        void handleMessageAction(ChatMessageItem item);

        void updateMessageStatus(ChatMessageItem item);

        void onMessageRetry(ChatMessageItem item);

        void onMessageRead(ChatMessageItem item);
    }

    private final ChatMessageListener listener;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView contentView;
    private final TextView retryView;
    private final TextView timeView;
    private final LinearLayout row;
    private MessageViewModel message;

    public ChatMessageItem(Context context, ChatMessageListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        inflate(context, R.layout.chat_message_item, this);
        row = (LinearLayout) findViewById(R.id.ll_message_row);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_content);
        retryView = (TextView) findViewById(R.id.tv_retry);
        timeView = (TextView) findViewById(R.id.tv_time);
        avatarView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        retryView.setOnClickListener(this);
    }

    /**
     * A received message sits on the left and is reported read; a sent one sits on the right and
     * offers a retry when its sending failed.
     */
    public void setMessage(MessageViewModel message, boolean timeShown) {
        this.message = message;
        timeView.setVisibility(timeShown ? VISIBLE : GONE);
        timeView.setText(TimeUtils.millisToLifeString(message.getCreated()));
        row.setGravity(message.isReceive() ? Gravity.START : Gravity.END);
        nameView.setVisibility(message.isShowName() ? VISIBLE : GONE);
        nameView.setText(message.getDisplayName());
        contentView.setText(message.getContent());
        // Only a sent message in the failure status gets the retry label; a received message never
        // does, whatever its status.
        boolean failed = !message.isReceive() && message.getSendStatus() == MessageSendStatus.STATUS_FAILURE;
        retryView.setVisibility(failed ? VISIBLE : GONE);
        if (message.isReceive() && !message.isRead()) {
            // This is called on every bind while the message stays unread, so scrolling it back
            // into view reports it again until the bound model reads as read.
            listener.onMessageRead(this);
        }
    }

    public MessageViewModel getMessage() {
        return message;
    }

    /**
     * Throws if called before the first setMessage, since message is still null then.
     */
    public boolean isReceived() {
        return message.isReceive();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity. The content view is the only other registered view, so
        // its taps go to handleMessageAction.
        if (v == avatarView) {
            listener.onAvatarClick(this);
        } else if (v == retryView) {
            listener.onMessageRetry(this);
        } else {
            listener.handleMessageAction(this);
        }
    }
}
