/*
 * Stores friends and friend requests and keeps their chat sessions in step. createOrUpdate sends a
 * Friend with status 2 down the request path. That path saves a RequestFriend and refreshes one
 * shared "friend requests" session stored with id 0. A Friend with any other status becomes a
 * friend: the matching request is marked with status 1 and that friend's session is updated. The
 * three DAOs are fetched from DatabaseHelper on first use and cached in the fields. Each
 * SQLException is logged and swallowed, so callers get no sign of a failed write.
 */
package com.garronor.doctor.provider.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.KCFLogger;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.RequestFriendDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.RequestFriend;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;

import java.sql.SQLException;

/**
 * 好友信息和好友请求的存储
 */
public class FriendManager extends BaseManager<Friend, Long> {

    private static final String TAG = "FriendManager";

    @Nullable private DoctorFriendDao mFriendDao;
    @Nullable private RequestFriendDao mFriendRequestDao;
    @Nullable private FriendChatSessionDao mFriendChatSessionDao;

    public FriendManager() {
    }

    @Override
    public void createOrUpdate(Friend entity) {
        // 状态2为好友申请
        if(entity.getStatus() != 2) {
            onCreateFriend(entity);
        } else {
            onCreateFriendRequest(entity);
        }
    }


    /**
     * 保存好友请求并更新"好友请求"会话
     * @param friend
     */
    public void onCreateFriendRequest(Friend friend) {
        try {
            getFriendRequestDao().createOrUpdate(new RequestFriend(friend));
            FriendChatSessionDao friendChatSessionDao = getFriendChatSessionDao();
            // The request session is the one found by relation id 0 and type 0. When it is absent,
            // a new one is built from this friend and given id 0 and its fixed name, so later
            // calls find and reuse it.
            FriendChatSession chatSession = friendChatSessionDao.queryByRelationId(0L, 0);
            if(chatSession == null) {
                chatSession = new FriendChatSession(friend);
                chatSession.setId(0L);
                chatSession.setName("好友请求");

            }
            // These fields are overwritten on every request, so the session always shows the
            // latest requester and time.
            chatSession.setCreated(ApplicationManager.getAccurateCurrentTime());
            chatSession.setContent(friend.getName() + "请求添加您为好友");
            chatSession.setMessageType(0);
            chatSession.setFriendType(0);

            //更新
            chatSession.setUnReadCount(getFriendRequestDao().queryRequestFriendCount());
            // The unread count set just above is queried after the new request was saved at the
            // top of the method, so the count query already sees this request.
            friendChatSessionDao.createOrUpdate(chatSession);
        } catch (SQLException e) {
            KCFLogger.w(TAG, e);
        }
    }

    private void onCreateFriend(Friend entity) {

        //1 update request to be approved.
        try {
            // The request update, the friend save and the session update are separate calls with
            // no shared transaction. An exception in a later call leaves the earlier writes in
            // place.
            getFriendRequestDao().updateStatus(entity.getLoginId(), 1);
            getFriendDao().createOrUpdate(entity);
            //更新该会话
            getFriendChatSessionDao().updateDoctorFriendChatSession(entity);
        } catch (SQLException e) {
            KCFLogger.w(TAG, e);
        }
    }

    @NonNull
    private DoctorFriendDao getFriendDao() throws SQLException{
        if(mFriendDao == null) {
            mFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
        }
        return mFriendDao;
    }

    @NonNull
    private RequestFriendDao getFriendRequestDao() throws SQLException{
        if(mFriendRequestDao == null) {
            mFriendRequestDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_FRIEND);
        }
        return mFriendRequestDao;
    }

    @NonNull
    private FriendChatSessionDao getFriendChatSessionDao() throws SQLException{
        if(mFriendChatSessionDao == null) {
            mFriendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        }
        return mFriendChatSessionDao;
    }

    @Override
    public void delete(Friend entity) {
        // A friend is keyed by its login id, so deleting the entity is the same as deleting by
        // that id.
        deleteById(entity.getLoginId());
    }

    @Override
    public void deleteById(Long id) {
        // The friend row is removed before its session; if the first delete throws, the session is
        // left in place.
        try {
            //删除好友数据
            getFriendDao().deleteById(id);
            //删除会话
            getFriendChatSessionDao().delete(id, 0);
        } catch (SQLException e) {
            KCFLogger.w(TAG, e);
        }
    }
}
