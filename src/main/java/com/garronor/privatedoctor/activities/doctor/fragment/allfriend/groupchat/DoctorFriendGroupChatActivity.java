/*
 * Lists the group chats stored locally and opens one when it is tapped. Each onResume reloads
 * every group chat from the database on an IO thread, builds a view model for each with its
 * participants, and swaps the result into mGroups on the main thread. The adapter works on that
 * same list, so the list is replaced in place and the adapter is then notified.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.allfriend.groupchat;

import android.os.Bundle;
import android.widget.ListView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.doctor.fragment.allfriend.adapter.DoctorFriendGroupChatAdapter;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群聊: the group chats the doctor is in; a tap opens the chat.
 */
public class DoctorFriendGroupChatActivity extends BaseActivity
        implements DoctorFriendGroupChatAdapter.OnDoctorGroupChatItemClickListener {

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private final List<GroupChatViewModel> mGroups = new ArrayList<>();
    private DoctorFriendGroupChatAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_friend_group_chat);
        setTitle(R.string.doctor_friend_group_chat);
        ListView listView = (ListView) findViewById(R.id.lv_doctor_group_chat);
        mAdapter = new DoctorFriendGroupChatAdapter(this, listView, mGroups, this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up groups that were joined or changed while the screen
        // was away.
        Observable.create(new XROnSubscriber<List<GroupChatViewModel>>() {
            @Override
            public List<GroupChatViewModel> call() throws Throwable {
                List<GroupChatViewModel> groups = new ArrayList<>();
                // Fetched once and reused for every group in the loop below.
                GroupParticipantDao groupParticipantDao = DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                for (GroupChat groupChat : ((GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).queryForAll()) {
                    // With the group's member count, which the one-argument copy leaves out, and its other
                    // members, whose names name a group that has no name of its own.
                    groups.add(new GroupChatViewModel(groupChat, groupParticipantDao.queryByGroupId(groupChat.getId(), ApplicationManager.getLoginId()), null, 0, null));
                }
                return groups;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<GroupChatViewModel>>() {
                    @Override
                    public void onNext(List<GroupChatViewModel> groups) {
                        // Replacing the contents on the main thread keeps the adapter's list and
                        // mGroups the same object while it redraws.
                        mGroups.clear();
                        mGroups.addAll(groups);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mGroups, the same list the adapter shows.
        ChatRoute.toGroupChat(this, mGroups.get(position).getId());
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // No presenter: this screen reads only the database and starts chats.
        return null;
    }
}
