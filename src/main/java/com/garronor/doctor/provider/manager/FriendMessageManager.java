/*
 * Saves messages exchanged with friends. When the other party is a stored friend, that friend's
 * chat session is updated before the message is saved. The counterpart id comes from getFriendId,
 * which compares the two ends of the message with the login id from BaseManager. DAOs are fetched
 * lazily from DatabaseHelper and cached, and SQLExceptions are logged rather than rethrown.
 */
package com.garronor.doctor.provider.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.KCFLogger;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;

import java.sql.SQLException;

/**
 * 好友消息
 */
public class FriendMessageManager extends BaseManager<FriendMessage, Long> {

    private static final String TAG = "FriendMessageManager";

    @Nullable
    private FriendMessageDao friendMessageDao;
    @Nullable
    private DoctorFriendDao doctorFriendDao;
    @Nullable
    private FriendChatSessionDao friendChatSessionDao;

    /**
     * Insert a new Msg record or update an existing Msg record.
     * <br/>
     *
     * <p>
     * Input should not be null
     * </p>
     */
    @Override
    public void createOrUpdate(FriendMessage entity) {
        try {

            Friend friend = getDoctorFriendDao().queryByFriendId(getFriendId(entity));

            if(friend != null){
                // isNew runs before the message is saved below, so it checks the guid against a
                // store that does not yet hold this write. A message with no stored friend skips
                // the session step and is only saved.
                getFriendChatSessionDao().createFriendChatSession(entity, friend, getFriendMessageDao().isNew(entity.getGuid()));
            }

            getFriendMessageDao().createOrUpdate(entity);
        } catch (SQLException exception) {
            KCFLogger.w(TAG,exception);
        }
    }

    @Override
    public void delete(FriendMessage t) {

    }

    @Override
    public void deleteById(Long id) {

    }

    @NonNull
    private DoctorFriendDao getDoctorFriendDao() throws SQLException{
        if(doctorFriendDao == null) {
            doctorFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
        }
        return doctorFriendDao;
    }

    @NonNull
    private FriendMessageDao getFriendMessageDao() throws SQLException{
        if(friendMessageDao == null) {
            friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
        }
        return friendMessageDao;
    }

    @NonNull
    private FriendChatSessionDao getFriendChatSessionDao() throws SQLException{
        if(friendChatSessionDao == null) {
            friendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        }
        return friendChatSessionDao;
    }

    private long getFriendId(@NonNull FriendMessage msg) {
        // Whichever end is not the current login is the friend. With login 10, a message from 7 to
        // 10 gives 7, and a message from 10 to 7 also gives 7.
        return msg.getTo() == getLoginId()?msg.getFrom():msg.getTo();
    }

}
