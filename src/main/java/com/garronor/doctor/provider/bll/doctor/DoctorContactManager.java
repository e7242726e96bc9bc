/*
 * Looks up and saves doctor contacts through the DoctorContactDao that DatabaseHelper returns for
 * the DOCTOR_CONTACT alias. Both methods catch SQLException and only print its stack trace, so
 * callers get null or nothing rather than an exception.
 */
package com.garronor.doctor.provider.bll.doctor;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.landelin.hippo.controls.ABInteractor;

import java.sql.SQLException;
import java.util.List;

public class DoctorContactManager extends BaseManager implements ABInteractor {

    private final static String TAG = "DoctorContactManager";

    /**
     * Returns null when the lookup throws SQLException, and otherwise whatever
     * getDoctorContactById yields, so callers must handle a null result.
     */
    public DoctorContact queryDoctorContactById(long id){
        try{
            DoctorContactDao contactDao = (DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);
            return contactDao.getDoctorContactById(id);
        }catch (SQLException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * createOrUpdate
     *
     * @param doctorContacts contacts to save
     */
    public static void createOrUpdate(List<DoctorContact> doctorContacts) {
        // Static, so it needs no instance; a failed save is only printed, and the caller gets no
        // signal that nothing was stored.
        DoctorContactDao contactDao = null;
        try {
            contactDao = (DoctorContactDao) DatabaseHelper.getXDao
                    (DaoAlias.DOCTOR_CONTACT);
            contactDao.createOrUpdate(doctorContacts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
