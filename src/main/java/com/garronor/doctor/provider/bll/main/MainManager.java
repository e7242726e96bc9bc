/*
 * Bulk-marks stored messages as read through the message DAOs and returns the affected-row count.
 * It returns -1 when a SQLException is caught and logged, which keeps failure distinct from zero
 * rows updated.
 */
package com.garronor.doctor.provider.bll.main;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

public class MainManager extends BaseManager implements ABInteractor {

    public int markPatientMessageAllRead() {
        try {
            PatientMessageDao patientMessageDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
            return patientMessageDao.markAllRead();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return -1;
    }

    public int markDoctorMessageAllRead() {
        try {
            // Doctor messages span friend and group-chat tables, and their counts are summed; for
            // example, 3 friend rows plus 2 group rows returns 5.
            int count = 0;
            FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            count += friendMessageDao.markAllRead();
            GroupChatMessageDao groupChatMessageDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
            count += groupChatMessageDao.markAllRead();
            return count;
        } catch (SQLException e) {
            // If the group-chat update fails after the friend update succeeded, the friend rows
            // stay marked read, yet the method returns -1.
            Logger.e(TAG, e);
        }
        return -1;
    }


}
