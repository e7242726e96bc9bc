/*
 * Reads a GroupChat by its group id and creates or updates batches of GroupChat rows through the
 * GROUP_CHAT DAO, logging any SQLException under TAG.
 */
package com.garronor.doctor.provider.bll.doctor;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

public class GroupChatManager extends BaseManager implements ABInteractor {

    /**
     * Returns null when the query throws; for a missing row, it returns whatever queryByGroupId
     * gives back.
     */
    public GroupChat getGroupChatById(long id) {
        try {
            GroupChatDao dao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
            return dao.queryByGroupId(id);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    public void createOrUpdateGroups(GroupChat... groupChatArray) {
        try {
            GroupChatDao groupChatDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
            // The whole loop sits inside one try, so a failure on one group stops the rest. Groups
            // written before it are not rolled back here.
            for (GroupChat groupChat : groupChatArray) {
                groupChatDao.createOrUpdate(groupChat);
            }
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

}
