/*
 * Reads the chat kind from the URI host and the id from the query string, then puts the matching
 * session fragment in the content area. A URI that is missing finishes the activity at once. The
 * fragment later closes its host by posting an exit access message.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import android.net.Uri;
import android.os.Bundle;

import com.garronor.privatedoctor.activities.chats.core.ChatBundle;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionFragment;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.extension.Accessible;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * Hosts the friend and group chats that ChatRoute opens: "xr://chat.friend?doctorId=" and
 * "xr://chat.groupChat?groupId=[&message=]". The id and draft go to the fragment in a chat bundle.
 */
public class ChatSessionActivity extends BaseActivity implements Accessible {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // A recreated activity gets its fragment back from the fragment manager, so adding another
        // here would put two chats on screen.
        if (uri == null || savedInstanceState != null) {
            if (uri == null) {
                finish();
            }
            return;
        }
        // Any host other than chat.groupChat, the friend host included, opens a friend chat.
        boolean group = "chat.groupChat".equals(uri.getHost());
        // The key read depends on the chat kind: a group chat reads groupId and any other chat
        // reads doctorId.
        long id = parseId(uri.getQueryParameter(group ? "groupId" : "doctorId"));
        ChatSessionFragment<?, ?> fragment = group ? new GroupSessionFragment() : new FriendSessionFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        // Cached by the fragment until its views are ready.
        fragment.onAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_BUNDLE, new ChatBundle.Builder()
                .setId(id)
                .setMessage(uri.getQueryParameter("message"))
                .build()));
    }

    /**
     * Turns the query value into an id. A missing value (null) also throws NumberFormatException,
     * so both "abc" and a missing parameter give -1.
     */
    private static long parseId(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // The activity needs no presenter because the fragment holds all the chat logic.
        return null;
    }

    @Override
    public boolean onAccessMessage(AccessMessage message) {
        // 15 is posted by ChatSessionFragment.exit().
        if (message.what == AccessMessageWhats.WHAT_CHAT_EXIT) {
            finish();
            return true;
        }
        return false;
    }
}
