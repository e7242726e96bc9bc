/*
 * Shows three tappable rows, each starting one kind of message sync: patient, friend or group
 * chat. onClick maps the row id to a viewer method. Each viewer method only delegates to
 * SyncMessagePresenter, which performs the request and reports the result back to this viewer.
 */
package com.garronor.privatedoctor.activities.setting.syncmessage;

import android.os.Bundle;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;

public class SyncMessageActivity extends BaseActivity<SyncMessagePresenter> implements SyncMessageViewer {

    public static final String TAG = "SyncMessageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_message);

        addOnClickListener(
                R.id.sync_message_patient_view,
                R.id.sync_message_friend_view,
                R.id.sync_message_group_chat_view);
    }

    @Override
    protected SyncMessagePresenter newPresenter() {
        return new SyncMessagePresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three ids registered in onCreate have cases; any other id passes through the
        // switch with no effect.
        switch (v.getId()) {
            case R.id.sync_message_patient_view: {
                syncPatientMessage();
                break;
            }
            case R.id.sync_message_friend_view: {
                syncFriendMessage();
                break;
            }
            case R.id.sync_message_group_chat_view: {
                syncGroupChatMessage();
                break;
            }
        }
    }

    @Override
    public void syncPatientMessage() {
        getPresenter().syncPatientMessage();
    }

    @Override
    public void syncFriendMessage() {
        getPresenter().syncFriendMessage();
    }

    @Override
    public void syncGroupChatMessage() {
        getPresenter().syncGroupChatMessage();
    }
}
