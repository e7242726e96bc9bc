/*
 * Typed storage for one BaseMessage subclass, queried by an owner id and a peer id. Every
 * operation resolves the message DAO through DaoAlias and DatabaseHelper by way of
 * requireMessageDao. That method turns a missing DAO into an SQLException, so one catch in each
 * method covers both a failed lookup and a failed query. Failures are logged and replaced by fixed
 * fallback values: -1 for write counts and the non-system count, false for existence, null for the
 * last message, an empty list for queries, and 0 for the unread count. The view-model methods wrap
 * each fetched message in a BaseMessageViewModel.
 */
package com.garronor.doctor.provider.bll;

import android.content.Context;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.impl.BaseMessageDaoImpl;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.model.view.patient.BaseMessageViewModel;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageManager<T extends BaseMessage, ID> extends BaseManager {

    /**
     * Model class, used only to find this manager's DAO alias.
     */
    private Class<T> clazz;

    public BaseMessageManager(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * The context is ignored; only the model class is kept.
     */
    public BaseMessageManager(Context context, Class<T> clazz) {
        this(clazz);
    }

    /**
     * The DAO is looked up on every call through the model-class alias. On SQLException this
     * returns null, and the methods of this class then return their failure value.
     */
    public BaseMessageDaoImpl<T, ID> getMessageDao() {
        try {
            return (BaseMessageDaoImpl<T, ID>) DatabaseHelper.getXDao(DaoAlias.getDaoAliasByModelClazz(clazz));
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    /**
     * Turns a null DAO into an SQLException so each caller's single catch handles it. A failed
     * lookup is therefore logged twice: once in getMessageDao and once in the caller.
     */
    private BaseMessageDaoImpl<T, ID> requireMessageDao() throws SQLException {
        BaseMessageDaoImpl<T, ID> dao = getMessageDao();
        if (dao == null) {
            throw new SQLException("Message DAO unavailable");
        }
        return dao;
    }

    public int deleteByGuid(String guid) {
        try {
            return requireMessageDao().deleteByGuid(guid);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return -1;
    }

    public boolean isExist(String guid) {
        try {
            return requireMessageDao().isExist(guid);
        } catch (SQLException e) {
            Logger.e(TAG, e);
            // A failure returns false, the same value as a guid that is not stored.
            return false;
        }
    }

    public int saveOrUpdate(T baseMessage) {
        try {
            // Only the changed-line count of the createOrUpdate status is returned, as in
            // BaseManager.createOrUpdate.
            return requireMessageDao().createOrUpdate(baseMessage).getNumLinesChanged();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return -1;
    }

    public int update(T baseMessage) {
        try {
            return requireMessageDao().update(baseMessage);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return -1;
    }

    public int save(T baseMessage) {
        try {
            return  requireMessageDao().create(baseMessage);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return -1;
    }

    public T getLastMessage(long ownerId, long peerId) {
        try {
            return requireMessageDao().getLastMessage(ownerId, peerId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    public List<T> getUnreadMsg(long ownerId, long peerId) {
        try {
            return requireMessageDao().getUnreadMessage(ownerId, peerId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<T>();
    }

    public long getUnreadMsgCount(long ownerId, long peerId) {
        try {
            Long count = requireMessageDao().getUnreadMessageCount(ownerId, peerId);
            // A null count from the DAO is treated as 0 unread messages.
            return (count == null ? 0 : count);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        // On failure this returns 0, not -1, so callers cannot tell a failure apart from no unread
        // messages.
        return 0l;
    }

    public List<T> getMessageList(long ownerId, long peerId) {
        try {
            return requireMessageDao().getMessageList(ownerId, peerId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<T>();
    }

    public List<T> getMessageListAfter(long ownerId, long peerId, long messageId) {
        try {
            return requireMessageDao().getMessageListAfter(ownerId, peerId, messageId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<T>();
    }

    public List<T> getMessageListBefore(long ownerId, long peerId, long messageId) {
        try {
            return requireMessageDao().getMessageListBefore(ownerId, peerId, messageId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return new ArrayList<T>();
    }

    public int markAllRead(long ownerId, long peerId) {
        try {
            return requireMessageDao().markAllRead(ownerId, peerId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return -1;
    }

    public int clearHistoryMessage(long ownerId, long peerId) {
        try {
            return requireMessageDao().clearHistoryMessage(ownerId, peerId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return -1;
    }

    public long countOfMessageExceptSystemMessage(long ownerId, long peerId) {
        try {
            return requireMessageDao().countOfMessageExceptSystemMessage(ownerId, peerId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        // Unlike getUnreadMsgCount, a failure here returns -1.
        return -1;
    }

    public List<BaseMessageViewModel> getMessageListViewModel(long ownerId, long peerId) {
        List<T> messages = getMessageList(ownerId, peerId);
        // On failure getMessageList already returns an empty list, so this null check only matters
        // when the DAO itself returns null.
        if (messages == null) {
            return new ArrayList<BaseMessageViewModel>();
        }
        List<BaseMessageViewModel> messageViewModelList = new ArrayList<BaseMessageViewModel>();
        for (T message : messages) {
            // Each stored message becomes one view model, kept in the order the DAO returned them.
            messageViewModelList.add(new BaseMessageViewModel(message));
        }
        return messageViewModelList;
    }

    public List<BaseMessageViewModel> getMessageListAfterViewModel(long ownerId, long peerId, long messageId) {
        // The same wrapping as getMessageListViewModel, applied to messages after the given
        // message id.
        List<T> messages = getMessageListAfter(ownerId, peerId, messageId);
        if (messages == null) {
            return new ArrayList<BaseMessageViewModel>();
        }
        List<BaseMessageViewModel> messageViewModelList = new ArrayList<BaseMessageViewModel>();
        for (T message : messages) {
            messageViewModelList.add(new BaseMessageViewModel(message));
        }
        return messageViewModelList;
    }

    public List<BaseMessageViewModel> getMessageListBeforeViewModel(long ownerId, long peerId, long messageId) {
        // The same wrapping as getMessageListViewModel, applied to messages before the given
        // message id.
        List<T> messages = getMessageListBefore(ownerId, peerId, messageId);
        if (messages == null) {
            return new ArrayList<BaseMessageViewModel>();
        }
        List<BaseMessageViewModel> messageViewModelList = new ArrayList<BaseMessageViewModel>();
        for (T message : messages) {
            messageViewModelList.add(new BaseMessageViewModel(message));
        }
        return messageViewModelList;
    }


}
