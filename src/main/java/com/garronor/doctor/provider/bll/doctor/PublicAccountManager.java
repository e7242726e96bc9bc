/*
 * Saves public accounts and their messages, and pages through those messages for the logged-in
 * doctor. Saves go through the PUBLIC_ACCOUNT and ACCOUNT_MESSAGE DAOs, and accounts are stamped
 * with the login id from getSimpleDoctorViewModel. Every read and the mark-as-read call also pass
 * that login id to the DAO. The four paging methods share one shape: normalize count and the
 * cursor, query the DAO, wrap each row in an AccountMessageViewModel, and return an empty list on
 * SQLException.
 */
package com.garronor.doctor.provider.bll.doctor;

import android.content.Context;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.AccountMessageDao;
import com.garronor.doctor.provider.dal.dao.PublicAccountDao;
import com.garronor.doctor.provider.dal.pojo.message.AccountMessage;
import com.garronor.doctor.provider.dal.pojo.PublicAccount;
import com.garronor.doctor.provider.model.view.doctor.account.AccountMessageViewModel;
import com.wangjie.androidbucket.application.ABApplication;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共号相关Manager类，包括公共号相关消息等
 *
 */
public class PublicAccountManager extends BaseManager {

    /**
     * 默认消息查询数量
     */
    public static final long MESSAGE_COUNT_LIMITED = 20;

    public PublicAccountManager(Context context){
        super(context);
    }

    public PublicAccountManager(){
        this(ABApplication.getInstance());
    }

    /**
     * 保存公共号消息列表
     *
     * @param accountMessageList
     * @return
     */
    public int saveAccountMessageList(List<AccountMessage> accountMessageList) {
        try {
            AccountMessageDao accountMessageDao = DatabaseHelper.getXDao(DaoAlias.ACCOUNT_MESSAGE);
            // Returns the DAO's count. It returns 0 both when nothing is saved and when the save
            // throws.
            return accountMessageDao.saveMessageList(accountMessageList);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return 0;
    }

    /**
     * 保存公共号列表
     * @param accountList
     * @return
     */
    public int saveAccountList(List<PublicAccount> accountList) {
        int result = 0;
        // The login id is read once, before the try, so every account in this batch gets the same
        // owner. This call is outside the SQLException handling.
        long loginId = getSimpleDoctorViewModel().getLoginId();
        try {
            PublicAccountDao accountDao = DatabaseHelper.getXDao(DaoAlias.PUBLIC_ACCOUNT);
            for(PublicAccount account : accountList){
                account.setLoginId(loginId);
                accountDao.createOrUpdate(account);
                // Counts only the accounts written before any failure: if the third of five
                // throws, the method returns 2 and the rest are skipped.
                result ++;
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return result;
    }

    /**
     * 查询该公共号下，若干时间之前的消息列表
     *
     * @param accountId
     * @return
     */
    public List<AccountMessageViewModel> getMessageBeforeTime(long accountId, long time, long count) {
        // A count of zero or less means the default page size of 20.
        if (count <= 0) {
            count = MESSAGE_COUNT_LIMITED;
        }
        if (time <= 0) {
            // A time of zero or less means no upper bound: Long.MAX_VALUE is above any stored
            // time, so the cursor excludes nothing.
            time = Long.MAX_VALUE;
        }
        try {
            AccountMessageDao accountMessageDao = DatabaseHelper.getXDao(DaoAlias.ACCOUNT_MESSAGE);
            List<AccountMessageViewModel> resultList = new ArrayList<AccountMessageViewModel>();
            List<AccountMessage> accountMessageList = accountMessageDao.getMessageBeforeTime(getSimpleDoctorViewModel().getLoginId(), accountId, time, count);
            // Wraps each entity in turn, keeping the order the DAO returned.
            for (AccountMessage accountMessage : accountMessageList) {
                resultList.add(new AccountMessageViewModel(accountMessage));
            }
            return resultList;
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        // Reached only after a SQLException. A new empty list spares callers a null check.
        return new ArrayList<AccountMessageViewModel>();
    }

    /**
     * 查询该公共号下，若干Id之前的消息列表
     *
     * @param accountId
     * @return
     */
    public List<AccountMessageViewModel> getMessageBeforeId(long accountId, long id, long count) {
        if (count <= 0) {
            count = MESSAGE_COUNT_LIMITED;
        }
        if (id <= 0) {
            // The same rule applies to ids: an id of 0 or less becomes Long.MAX_VALUE, so a first
            // call with id 0 starts past the largest id.
            id = Long.MAX_VALUE;
        }
        try {
            AccountMessageDao accountMessageDao = DatabaseHelper.getXDao(DaoAlias.ACCOUNT_MESSAGE);
            List<AccountMessageViewModel> resultList = new ArrayList<AccountMessageViewModel>();
            List<AccountMessage> accountMessageList = accountMessageDao.getMessageBeforeId(getSimpleDoctorViewModel().getLoginId(), accountId, id, count);
            for (AccountMessage accountMessage : accountMessageList) {
                resultList.add(new AccountMessageViewModel(accountMessage));
            }
            return resultList;
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return new ArrayList<AccountMessageViewModel>();
    }

    /**
     * 查询某时间之后的消息列表
     *
     * @param accountId
     * @param time
     * @param count
     * @return
     */
    public List<AccountMessageViewModel> getMessageAfterTime(long accountId, long time, long count) {
        // Only count gets a default here. Time goes to the DAO unchanged, unlike in
        // getMessageBeforeTime, which replaces a time of zero or less.
        if (count <= 0) {
            count = MESSAGE_COUNT_LIMITED;
        }
        try {
            AccountMessageDao accountMessageDao = DatabaseHelper.getXDao(DaoAlias.ACCOUNT_MESSAGE);
            List<AccountMessageViewModel> resultList = new ArrayList<AccountMessageViewModel>();
            List<AccountMessage> accountMessageList = accountMessageDao.getMessageAfterTime(getSimpleDoctorViewModel().getLoginId(), accountId, time, count);
            for (AccountMessage accountMessage : accountMessageList) {
                resultList.add(new AccountMessageViewModel(accountMessage));
            }
            return resultList;
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return new ArrayList<AccountMessageViewModel>();
    }

    /**
     * 查询某Id之后的消息列表
     *
     * @param accountId
     * @param id
     * @param count
     * @return
     */
    public List<AccountMessageViewModel> getMessageAfterId(long accountId, long id, long count) {
        // As in the time variant, id is not normalized: with id 0 the DAO receives 0 as the
        // cursor.
        if (count <= 0) {
            count = MESSAGE_COUNT_LIMITED;
        }
        try {
            AccountMessageDao accountMessageDao = DatabaseHelper.getXDao(DaoAlias.ACCOUNT_MESSAGE);
            List<AccountMessageViewModel> resultList = new ArrayList<AccountMessageViewModel>();
            List<AccountMessage> accountMessageList = accountMessageDao.getMessageAfterId(getSimpleDoctorViewModel().getLoginId(), accountId, id, count);
            for (AccountMessage accountMessage : accountMessageList) {
                resultList.add(new AccountMessageViewModel(accountMessage));
            }
            return resultList;
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return new ArrayList<AccountMessageViewModel>();
    }

    public int setReadMessageByAccountId(long id){
        try {
            AccountMessageDao accountMessageDao = DatabaseHelper.getXDao(DaoAlias.ACCOUNT_MESSAGE);
            // Passes the current login id to the DAO along with the account id. The method returns
            // the DAO's count, or 0 after a SQLException, which is both printed and logged.
            int i = accountMessageDao.setReadMessageByAccountId(getSimpleDoctorViewModel().getLoginId(),id);
            return i;

        } catch (SQLException e) {
            e.printStackTrace();
            Logger.e(TAG, e.getMessage(), e);
        }
        return 0;
    }

}
