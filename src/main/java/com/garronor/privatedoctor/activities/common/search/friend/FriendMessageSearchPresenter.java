/*
 * Searches locally stored one-to-one and group chat messages for a keyword on an IO thread, then
 * hands the grouped result to the viewer on the main thread. queryMessage records the newest
 * keyword and starts doQuery only when no query is running. A keyword that arrives during a query
 * raises a flag, and onNext then reruns doQuery with the latest keyword once the current result
 * has been shown. getMessageGroupOption loads both lists of matching messages and passes them to
 * the two loop methods, which resolve each message's friend or group and add child options to a
 * single "chat history" group.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendMessageModel;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.GroupMessageModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendMessageSearchPresenter extends Presenter<FriendMessageSearchViewer> {

    // 查询关键字
    private String mLastKeyword;

    // 是否正在查询
    private volatile boolean mIsQuerying = false;

    // 关键字是否发生了变化
    private volatile boolean mIsKeywordChange = false;

    private static final String TAG = "FriendMessageSearchPresenter";

    public FriendMessageSearchPresenter(FriendMessageSearchViewer viewer) {
        super(viewer);
    }

    /**
     * Coalesces rapid input. For example, typing "a" starts a query; typing "ab" and "abc" while
     * it runs only updates the keyword and the flag, so one follow-up query for "abc" runs after
     * the "a" result is delivered.
     */
    public void queryMessage(String keyword) {
        mLastKeyword = keyword;

        // The flag is set before the busy check so that a running query's onNext sees it and
        // starts another pass.
        mIsKeywordChange = true;
        if (mIsQuerying) {
            return ;
        }

        // This call is about to query the current keyword itself, so no follow-up pass is needed
        // for it.
        mIsKeywordChange = false;

        doQuery();
    }

    private void doQuery() {
        // Marked busy before subscribing, so any queryMessage call from now on only queues its
        // keyword.
        mIsQuerying = true;
        Observable.create(new XROnSubscriber<List<FriendSearchGroupOption>>() {

            @Override
            public List<FriendSearchGroupOption> call() throws Throwable {
                List<FriendSearchGroupOption> friendSearchGroupOptionList = new ArrayList<FriendSearchGroupOption>();

                // A null or empty keyword short-circuits to an empty list, which the viewer
                // receives as "no results".
                if (null == mLastKeyword || mLastKeyword.length() == 0) {
                    return friendSearchGroupOptionList;
                }

                FriendSearchGroupOption messageOption = null;
                // A database failure is logged and treated as no matches, so the viewer still gets
                // a list rather than an error.
                try {
                    messageOption = getMessageGroupOption();
                } catch (SQLException e) {
                    Logger.e(TAG, e);
                }
                // The message group is added only when it has at least one child, so a keyword
                // with no matches yields an empty list.
                if (null != messageOption && messageOption.getItemCount() > 0) {
                    friendSearchGroupOptionList.add(messageOption);
                }

                return friendSearchGroupOptionList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<List<FriendSearchGroupOption>>() {
            @Override
            public void onNext(List<FriendSearchGroupOption> friendSearchGroupOptionList) {
                // The busy flag is cleared before the follow-up check, so the doQuery call below
                // can set it again without conflict.
                mIsQuerying = false;
                getViewer().onQueryRetrieved(friendSearchGroupOptionList);

                // 查询期间如有搜索查询事件，则开启新的查询
                if (mIsKeywordChange) {
                    mIsKeywordChange = false;
                    doQuery();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Clearing the flag lets a later queryMessage start a new run; the pending-keyword
                // rerun happens only in onNext.
                mIsQuerying = false;
                super.onError(e);
            }
        });
    }

    /**
     * Builds one MESSAGE-type group titled with the chat_history string. Matching private messages
     * are added first, then matching group messages, in the order the DAOs return them.
     */
    private FriendSearchGroupOption getMessageGroupOption() throws SQLException {
        // 登陆用户ID
        long loginId = ApplicationManager.getLoginUser().getLoginId();

        FriendSearchGroupOption friendSearchGroupOption = new FriendSearchGroupOption(getViewer().getResString(R.string.chat_history), FriendSearchGroupOption.Type.MESSAGE);

        FriendMessageDao friendMessageDao = (FriendMessageDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
        DoctorFriendDao doctorFriendDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
        GroupChatDao groupChatDao = (GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
        GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
        GroupChatMessageDao groupChatMessageDao = (GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
        List<FriendMessage> friendMessageList = friendMessageDao.findByLike(mLastKeyword, Long.MAX_VALUE);
        List<GroupChatMessage> groupChatMessageList = groupChatMessageDao.findByLike(mLastKeyword, Long.MAX_VALUE);

        // 匹配的好友消息
        if (null != friendMessageList) {
            loopFriendMessage(loginId, friendSearchGroupOption, doctorFriendDao, friendMessageList);

        }

        // 匹配的群聊消息
        if (null != groupChatMessageList) {
            loopGroupMessage(loginId, friendSearchGroupOption, groupChatDao, groupParticipantDao, groupChatMessageList);

        }

        return friendSearchGroupOption;
    }

    /**
     * 循环群消息
     */
    private void loopGroupMessage(long loginId, FriendSearchGroupOption friendSearchGroupOption, GroupChatDao groupChatDao, GroupParticipantDao groupParticipantDao, List<GroupChatMessage> groupChatMessageList) throws SQLException {
        // A message is skipped when no GroupChat row exists for its target group id.
        for (GroupChatMessage groupChatMessage : groupChatMessageList) {
            GroupChat groupChat = groupChatDao.queryByGroupId(groupChatMessage.getTo());
            if (null != groupChat) {
                // 获取群聊ViewModel
                GroupChatViewModel groupChatViewModel = new GroupChatViewModel(
                        groupChat, groupParticipantDao.queryByGroupId(groupChat.getId(), loginId));
                friendSearchGroupOption.addItem(new FriendSearchChildOption<GroupMessageModel>(new GroupMessageModel(groupChatViewModel, groupChatMessage), FriendSearchChildOption.Type.GROUP_MESSAGE));
            }
        }
    }

    /**
     * 循环私聊消息
     */
    private void loopFriendMessage(long loginId, FriendSearchGroupOption friendSearchGroupOption, DoctorFriendDao doctorFriendDao, List<FriendMessage> friendMessageList) throws SQLException {
        for (FriendMessage friendMessage : friendMessageList) {
            // Picks the other party whatever the message's direction. With login id 7, a message
            // from 7 to 12 and a message from 12 to 7 both resolve to friend 12.
            long friendId = friendMessage.getFrom() == loginId ? friendMessage.getTo() : friendMessage.getFrom();
            Friend friend = doctorFriendDao.queryByFriendId(friendId);
            // Messages whose other party has no friend record are dropped from the results.
            if (null != friend) {
                friendSearchGroupOption.addItem(new FriendSearchChildOption<FriendMessageModel>(new FriendMessageModel(friend, friendMessage), FriendSearchChildOption.Type.FRIEND_MESSAGE));
            }
        }
    }
}
