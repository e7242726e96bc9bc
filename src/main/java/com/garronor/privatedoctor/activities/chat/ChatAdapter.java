/*
 * Holds the chat messages in time order and renders each one as a reusable ChatMessageItem row for
 * a list view. Callers can replace the whole list, append, prepend older history, update a message
 * by guid or drop the last entry. None of these calls notifies observers, so the caller refreshes
 * the list view afterwards. Whether a row shows its time stamp is decided at bind time from the
 * message above it.
 */
package com.garronor.privatedoctor.activities.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garronor.doctor.provider.model.MessageViewModel;
import com.garronor.privatedoctor.activities.chat.controls.ChatMessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表：按时间先后的消息，每条一行 ChatMessageItem；与上一条相隔五分钟以上的消息带时间
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * Five minutes in milliseconds, 300000. The gap must exceed it, so messages at 10:00:00 and
     * 10:05:00 share one time stamp while one at 10:05:01 gets its own.
     */
    private static final long TIME_TIPS_INTERVAL = 5 * 60 * 1000L;

    private final Context context;
    private final ChatMessageItem.ChatMessageListener listener;
    private final List<MessageViewModel> messages = new ArrayList<MessageViewModel>();

    public ChatAdapter(Context context, ChatMessageItem.ChatMessageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setMessages(List<MessageViewModel> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter what the
     * adapter shows.
     */
    public List<MessageViewModel> getMessages() {
        return messages;
    }

    /**
     * @return whether the new message shows its time
     */
    public boolean addMessage(MessageViewModel message) {
        messages.add(message);
        return isTimeShown(messages.size() - 1);
    }

    public void prependMessages(List<MessageViewModel> older) {
        // Older messages keep their order at the front, and every existing position shifts up by
        // older.size().
        messages.addAll(0, older);
    }

    /**
     * Replaces the message with the same guid; an unknown one is added at the end.
     */
    public void updateMessage(MessageViewModel message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getGuid().equals(message.getGuid())) {
                messages.set(i, message);
                return;
            }
        }
        messages.add(message);
    }

    public void removeLastMessage() {
        if (!messages.isEmpty()) {
            messages.remove(messages.size() - 1);
        }
    }

    public void clearMessages() {
        messages.clear();
    }

    boolean isTimeShown(int position) {
        return position == 0
                || messages.get(position).getCreated() - messages.get(position - 1).getCreated() > TIME_TIPS_INTERVAL;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageViewModel getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageItem item = convertView instanceof ChatMessageItem ? (ChatMessageItem) convertView : new ChatMessageItem(context, listener);
        item.setMessage(getItem(position), isTimeShown(position));
        return item;
    }
}
