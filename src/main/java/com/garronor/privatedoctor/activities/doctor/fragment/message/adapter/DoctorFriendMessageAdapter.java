/*
 * Supplies list rows for chat sessions. setData replaces the backing list and asks for a redraw.
 * getView reuses or creates a ChatSessionView, fills it from the session at that position, and
 * passes the scrolling state from the base adapter.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.privatedoctor.activities.chats.ui.view.ChatSessionView;
import com.landelin.hippo.controls.ABaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoctorFriendMessageAdapter extends ABaseAdapter {

    private List<FriendChatSession> friendChatSessions;

    private Context context;


    public DoctorFriendMessageAdapter(Context context, AbsListView listView) {
        super(listView);
        this.context = context;

    }

    public void setData(List<FriendChatSession> data) {
        // A null argument becomes an empty list. The given list is kept as is, not copied, so
        // later changes the caller makes to it show on the next redraw.
        this.friendChatSessions = data == null ? new ArrayList<FriendChatSession>() : data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first setData the list is null, so the count is 0 and no row is asked for.
        return friendChatSessions == null ? 0 : friendChatSessions.size();
    }

    @Override
    public FriendChatSession getItem(int position) {
        return friendChatSessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = convertView == null ? new ChatSessionView(context) : convertView;
        ((ChatSessionView) convertView).fillData(getItem(position), isScrolling());
        return convertView;
    }
}
