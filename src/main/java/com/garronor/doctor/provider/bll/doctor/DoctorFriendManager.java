/*
 * Reads and writes the signed-in doctor's friends and friend chat messages in the local database,
 * and each method fetches its DAO from DatabaseHelper by alias. Several calls take the current
 * doctor's login id from getSimpleDoctorViewModel, inherited from BaseManager, to scope saves,
 * friend queries and message paging. The view builders either join each friend with its last
 * message, unread count and draft, or group friends by the first character of getPendKey in
 * LanguageComparator_CN order. Database errors are logged or printed and turned into fallbacks: -1
 * for counts, null for a single friend, and an empty or partly filled list for lists.
 */
package com.garronor.doctor.provider.bll.doctor;

import android.content.Context;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.MsgDraftDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.model.view.doctor.DoctorFriendMessageViewModel;
import com.garronor.doctor.provider.model.view.doctor.DoctorFriendViewModel;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.collection.HashList;
import com.landelin.hippo.utils.collection.KeySort;
import com.landelin.hippo.utils.collection.LanguageComparator_CN;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Doctor friend manager;
 */
public class DoctorFriendManager extends BaseManager implements ABInteractor {
    public static final String TAG = DoctorFriendManager.class.getSimpleName();
    /**
     * Default page size for getMessageBeforeId when the caller passes zero or a negative page
     * size.
     */
    public static final long MESSAGE_COUNT_LIMITED = 20;

    public DoctorFriendManager(Context context) {
        super();
    }

    public DoctorFriendManager() {
        // The no-argument form passes the provider's shared context from KCFProvider to the other
        // constructor.
        this(KCFProvider.getContext());
    }

    /**
     * 保存好友列表
     *
     * @param friendList 好友list
     * @return 操作的条数
     */
    public int saveFriendList(List<Friend> friendList) {
        try {
            DoctorFriendDao doctorFriendDao = (DoctorFriendDao) DatabaseHelper.getXDao
                    (DaoAlias.DOCTOR_FRIEND);
            // Friends are saved under the current doctor's login id; the DAO's return value is
            // passed through, and -1 means the save threw SQLException.
            return doctorFriendDao.saveFriendList(getSimpleDoctorViewModel().getLoginId(), friendList);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return -1;
    }

    /**
     * 获得无请求中状态的好友列表
     *
     * @return list
     */
    public List<Friend> getDoctorFriendNoRequestList() {
        // The fresh list means the caller never gets null; it stays empty when ValueUtils.isEmpty
        // rejects the query result or the query throws.
        List<Friend> dataList = new ArrayList<Friend>();
        try {
            DoctorFriendDao doctorFriendStatusDao = (DoctorFriendDao) DatabaseHelper.getXDao
                    (DaoAlias.DOCTOR_FRIEND);
            List<Friend> doctorFriendStatusList = doctorFriendStatusDao.queryStatusNormalFriend();
            if (!ValueUtils.isEmpty(doctorFriendStatusList)) {
                dataList.addAll(doctorFriendStatusList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 获得收到的好友请求列表
     *
     * @return list
     */
    public List<Friend> getDoctorFriendRequestAllList() {
        List<Friend> dataList = new ArrayList<Friend>();
        try {
            DoctorFriendDao doctorFriendStatusDao = (DoctorFriendDao) DatabaseHelper.getXDao
                    (DaoAlias.DOCTOR_FRIEND);
            // Same pattern as getDoctorFriendNoRequestList, but the rows come from
            // queryRequestReceiveFriend.
            List<Friend> doctorFriendStatusList = doctorFriendStatusDao.queryRequestReceiveFriend();
            if (!ValueUtils.isEmpty(doctorFriendStatusList)) {
                dataList.addAll(doctorFriendStatusList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 获取好友视图列表
     *
     * @return list
     */
    public List<DoctorFriendViewModel> getDoctorFriendViewModelList() {
        List<DoctorFriendViewModel> doctorFriendViewModels = new ArrayList<DoctorFriendViewModel>();
        try {
            DoctorFriendDao doctorFriendStatusDao = (DoctorFriendDao) DatabaseHelper.getXDao
                    (DaoAlias.DOCTOR_FRIEND);
            FriendMessageDao peerMessageDao = (FriendMessageDao) DatabaseHelper.getXDao(DaoAlias
                    .FRIEND_MESSAGE);
            MsgDraftDao msgDraftDao = (MsgDraftDao) DatabaseHelper.getXDao(DaoAlias.MSG_DRAFT);

            // Unlike the status queries in this class, this one is scoped to the current doctor's
            // login id.
            List<Friend> allFriends = doctorFriendStatusDao.queryByUserId(
                    getSimpleDoctorViewModel().getLoginId());
            // Each friend costs three queries (last message, unread count, draft), so the work
            // grows linearly with the number of friends.
            for (Friend friend : allFriends) {
                FriendMessage message = peerMessageDao.queryLastMessage(friend.getLoginId());
                // A friend with no messages gets an empty FriendMessage, so the view model always
                // has a message object to read.
                if (message == null) {
                    message = new FriendMessage();
                }
                long unReadCount = peerMessageDao.countOfUnRead(friend.getLoginId());
                DoctorFriendViewModel doctorFriendViewModel = new DoctorFriendViewModel(friend,
                        message, unReadCount,msgDraftDao.queryMsgDraft(2,friend.getLoginId()));
                doctorFriendViewModels.add(doctorFriendViewModel);
            }
        } catch (SQLException e) {
            // An exception partway through the loop keeps the view models built so far, so the
            // result can be partial rather than empty.
            Logger.e(TAG, e.getMessage(), e);
        }
        return doctorFriendViewModels;
    }

    /**
     * 删除好友
     *
     * @param friendIds id
     * @return id
     */
    public int deleteDoctorFriend(Long... friendIds) {
        try {
            // 获得好友请求dao
            DoctorFriendDao doctorFriendDao = (DoctorFriendDao) DatabaseHelper.getXDao
                    (DaoAlias.DOCTOR_FRIEND);
            // 获得用户id
            long userId = getSimpleDoctorViewModel().getLoginId();
            // 获得好友消息dao
            FriendMessageDao friendMessageDao = (FriendMessageDao) DatabaseHelper.getXDao
                    (DaoAlias.FRIEND_MESSAGE);
            int count = 0;
            // For each id, the friend's chat messages are deleted before the friend row. The count
            // goes up once per id, whatever the DAO removed, so after a full run it equals
            // friendIds.length, and 0 when no ids are given.
            for (Long friendId : friendIds) {
                // 删除好友相关的聊天信息
                friendMessageDao.deleteByFriendId(friendId);
                // 删除好友
                doctorFriendDao.deleteFriendByFriendId(friendId);
                count++;
            }
            return count;
        } catch (SQLException e) {
            // If any delete throws, ids handled earlier stay deleted and -1 is returned, which
            // does not say how many succeeded.
            Logger.e(TAG, e.getMessage(), e);
        }
        return -1;
    }


    /**
     * 获得好友消息列表
     *
     * @param loginId   登录id
     * @param messageId messageid
     * @param pageSize  pagesize
     * @return data
     */
    public List<DoctorFriendMessageViewModel> getMessageBeforeId(long loginId, long messageId, long pageSize) {
        //入参判断
        if (pageSize <= 0) {
            // A non-positive pageSize falls back to MESSAGE_COUNT_LIMITED; for example, pageSize 0
            // asks for 20 messages.
            pageSize = MESSAGE_COUNT_LIMITED;
        }
        if (messageId <= 0) {
            // A non-positive messageId is replaced by Long.MAX_VALUE, so the first page is
            // requested with a cursor larger than any other long id.
            messageId = Long.MAX_VALUE;
        }
        //数据库返回列表
        List<DoctorFriendMessageViewModel> dataList = new ArrayList<DoctorFriendMessageViewModel>();
        try {
            FriendMessageDao friendMessageDao = (FriendMessageDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            // The DAO receives the current doctor's id, the friend's loginId argument, the cursor
            // and the page size, and each returned row is wrapped in a view model in the DAO's
            // order.
            List<FriendMessage> messageBeforeId = friendMessageDao.getFriendMessageBeforeId(getSimpleDoctorViewModel().getLoginId(), loginId, messageId, pageSize);
            for (FriendMessage peerMessage : messageBeforeId) {
                dataList.add(new DoctorFriendMessageViewModel(peerMessage));
            }
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage(), e);
            // On error, any partly filled list is dropped and a new empty list is returned.
            return new ArrayList<DoctorFriendMessageViewModel>();
        }
        return dataList;
    }

    /**
     * 读取拼音排序，首字母分组的的FriendList
     */
    public HashList<String, DoctorFriendViewModel> getDoctorFriendViewModelListSortedNoneRequest(){
        // The grouping key for each view model is the first character of its getPendKey value,
        // taken by StringUtils.getFirstChar, so friends whose keys share a first character fall
        // into the same group.
        HashList<String, DoctorFriendViewModel> doctorFriendViewModelHashList = new HashList<String, DoctorFriendViewModel>(new KeySort<String, DoctorFriendViewModel>() {

            @Override
            public String getKey(DoctorFriendViewModel obj) {
                String key = StringUtils.getFirstChar(obj.getPendKey());
                return key;
            }

        });
        List<DoctorFriendViewModel> doctorFriendViewModels = new ArrayList<DoctorFriendViewModel>();
        try{
            DoctorFriendDao doctorFriendDao = (DoctorFriendDao) DatabaseHelper.getXDao
                    (DaoAlias.DOCTOR_FRIEND);
            // Only friends from queryStatusNormalFriend are included, each wrapped without
            // message, unread or draft data.
            List<Friend> friends = doctorFriendDao.queryStatusNormalFriend();
            for(Friend friend : friends){
                doctorFriendViewModels.add(new DoctorFriendViewModel(friend));
            }
        }catch(SQLException e){
            Logger.e(TAG,e.getMessage(),e);
        }
        // Grouping runs after the try block, so friends read before an exception are still grouped
        // and returned.
        for(DoctorFriendViewModel doctorFriendViewModel : doctorFriendViewModels){
            doctorFriendViewModelHashList.add(doctorFriendViewModel);
        }
        // Group keys are ordered with LanguageComparator_CN only after every entry has been added.
        doctorFriendViewModelHashList.sortKeyComparator(new LanguageComparator_CN());
        return doctorFriendViewModelHashList;
    }


    /**
     * 根据Id查询好友
     *
     * @param id 好友id
     * @return 好友对象
     */
    public Friend getDoctorFriendById(long id) {
        try {
            //获取数据库dao
            DoctorFriendDao doctorFriendDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
            //获得好友
            Friend friend = doctorFriendDao.queryByFriendId(id);
            //返回
            return friend;
        } catch (SQLException e) {
            // Returns null when the query throws, and otherwise whatever queryByFriendId returns.
            Logger.e(TAG, e);
        }
        return null;
    }

    /**
     * 获得当前的好友数量
     */
    public long getDoctorFiendCounts(){
        try {
            DoctorFriendDao doctorFriendDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
            return doctorFriendDao.getDoctorFiendCounts();
        } catch (Exception e) {
            Logger.e(TAG,e);
        }
        return -1;
    }

}
