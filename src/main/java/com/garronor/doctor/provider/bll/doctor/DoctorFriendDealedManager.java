/*
 * Wraps the DOCTOR_FRIEND_DEALED DAO with operations on FriendDealed records: save, delete by id,
 * clear the table and list. Each method fetches the DAO afresh from DatabaseHelper. Each one
 * handles SQLException by printing its stack trace, so failures show up only in the log and
 * callers get no error signal.
 */
package com.garronor.doctor.provider.bll.doctor;

import android.content.Context;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDealedDao;
import com.garronor.doctor.provider.dal.pojo.FriendDealed;
import com.wangjie.androidbucket.application.ABApplication;
import com.landelin.hippo.controls.ABInteractor;
import com.wangjie.androidbucket.utils.ABTextUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DoctorFriendDealedManager extends BaseManager implements ABInteractor
{
    public DoctorFriendDealedManager(Context context)
    {
        super(context);
    }

    /**
     * Uses the application instance as the Context, so the manager can be built without one.
     */
    public DoctorFriendDealedManager()
    {
        this(ABApplication.getInstance());
    }
    public void saveDealedDoctorFriend(FriendDealed friend)
    {
        try
        {
            DoctorFriendDealedDao dealedDoctorDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND_DEALED);
            dealedDoctorDao.saveDealedDoctorFriend(friend);

        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * The argument goes straight to deleteDoctorFriendById, and the DAO decides which column it
     * matches.
     */
    public void deleteDoctorFeiendByFriendId(long doctorId)
    {
        try
        {
            DoctorFriendDealedDao dealedDoctorDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND_DEALED);
            dealedDoctorDao.deleteDoctorFriendById(doctorId);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }
    public void clearDealedDcotorFriendTable()
    {
        try
        {
            DoctorFriendDealedDao dealedDoctorDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND_DEALED);
            dealedDoctorDao.clearTable();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

    }

    public List<FriendDealed> getDealedDoctorFriendList()
    {
        // Starts from an empty list so the method never returns null. A query result that
        // ABTextUtil.isEmpty reports as empty, or a SQLException, leaves it empty. The caller gets
        // a fresh list it can change without touching the list the DAO returned.
        List<FriendDealed> doctorFrientRequest = new ArrayList<FriendDealed>();
        try
        {
            DoctorFriendDealedDao dealedDoctorDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND_DEALED);
            List<FriendDealed> dealed=dealedDoctorDao.queryRequestDealedFriend();
            if(!ABTextUtil.isEmpty(dealed))
            {
                doctorFrientRequest.addAll(dealed);
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        return doctorFrientRequest;
    }

}
