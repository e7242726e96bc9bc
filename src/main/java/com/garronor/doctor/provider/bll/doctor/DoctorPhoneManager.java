/*
 * Keeps the doctor's phone numbers in the DOCTOR_PHONE table and tracks which one is selected.
 * getSelected and getDoctorPhone seed the table: when it is empty, or when the login user's phone
 * is not among the stored rows, generateDoctorPhone creates a selected row for that phone.
 * createOrUpdatePhone clears the selected column on every row before it saves, and stamps the
 * saved row with the current login id. Errors are logged and replaced by fallbacks: an empty list,
 * null, false, -1, an empty string, or the argument unchanged.
 */
package com.garronor.doctor.provider.bll.doctor;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorPhoneDao;
import com.garronor.doctor.provider.dal.pojo.DoctorPhone;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 电话表
 */
public class DoctorPhoneManager extends BaseManager implements ABInteractor {
    public static final String TAG = DoctorFriendManager.class.getSimpleName();

    public List<DoctorPhone> getDoctorPhoneNumberList(){
        try{
            DoctorPhoneDao doctorPhoneDao = (DoctorPhoneDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_PHONE);
            // Newest first: orders by the tm_add column, and the false argument to ORMLite's
            // orderBy means descending.
            return doctorPhoneDao.queryBuilder().orderBy("tm_add",false).query();
        }catch(SQLException e){
            Logger.e(TAG,e.getMessage(),e);
            return new ArrayList<DoctorPhone>();
        }
    }

    public int createOrUpdatePhone(DoctorPhone doctorPhone){
        int ret = -1;
        try{
            DoctorPhoneDao doctorPhoneDao = (DoctorPhoneDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_PHONE);
            UpdateBuilder<DoctorPhone,Long> updateBuilder = doctorPhoneDao.updateBuilder();
            // The update has no where clause, so the selected column becomes false on every row
            // before the new phone is saved.
            updateBuilder.updateColumnValue("selected",false);
            updateBuilder.update();
            // The login id from getSimpleDoctorViewModel overwrites any login id the caller set on
            // the phone.
            doctorPhone.setLoginId(getSimpleDoctorViewModel().getLoginId());
            doctorPhoneDao.createOrUpdate(doctorPhone);
        }catch(SQLException e){
            Logger.e(TAG, e.getMessage(), e);
        }
        return ret;
    }

    public DoctorPhone setSelected(DoctorPhone doctorPhone){
        try{
            DoctorPhoneDao doctorPhoneDao = (DoctorPhoneDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_PHONE);
            return doctorPhoneDao.setSelected(doctorPhone);
        }catch(SQLException e){
            Logger.e(TAG,e.getMessage(),e);
        }
        // On error the argument comes back unchanged, so the return value alone does not show
        // whether selection worked.
        return doctorPhone;
    }

    /**
     * The doctor's selected phone; with none stored yet, the login phone becomes it (see
     * getDoctorPhone). Null on a database error.
     */
    public DoctorPhone getSelected(){
        try{
            DoctorPhoneDao doctorPhoneDao = (DoctorPhoneDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_PHONE);
            // When nothing is selected, getDoctorPhone runs only for its side effect of creating
            // or selecting a row, and the selection is then read again.
            if (doctorPhoneDao.getSelected() == null) {
                getDoctorPhone();
            }
            return doctorPhoneDao.getSelected();
        }catch(SQLException e){
            Logger.e(TAG,e.getMessage(),e);
        }
        return null;
    }

    public String getDoctorPhone(){
        try{
            DoctorPhoneDao phoneDao = (DoctorPhoneDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_PHONE);
            List<DoctorPhone> doctorPhones = phoneDao.queryForAll();
            // The login user's phone decides which stored row is matched or which new row is
            // created.
            String loginUserPhone = ApplicationManager.getLoginUser().getPhone();
            if(ValueUtils.isEmpty(doctorPhones)){
                generateDoctorPhone(phoneDao,loginUserPhone);
            }else{
                for(DoctorPhone phone: doctorPhones){
                    // When the login phone is already stored and nothing is selected, that row
                    // becomes selected and the login phone is returned; otherwise the phone of the
                    // existing selection is returned, which can differ from the login phone.
                    if(loginUserPhone.equals(phone.getPhone())){
                        DoctorPhone selectedPhone = phoneDao.getSelected();
                        if(selectedPhone == null){
                            phoneDao.setSelected(phone);
                            return loginUserPhone;
                        }
                        return selectedPhone.getPhone();
                    }
                }
                // Reached only when no stored row matches the login phone, so a new selected row
                // is created for it.
                generateDoctorPhone(phoneDao,loginUserPhone);
            }
            return loginUserPhone;
        }catch(SQLException e){
            Logger.e(TAG,e);
        }
        // An empty string is the result only when an SQLException was caught.
        return "";
    }

    /**
     * Throws SQLException to its caller; inside this class that caller is getDoctorPhone, which
     * logs it.
     */
    public DoctorPhone generateDoctorPhone(DoctorPhoneDao phoneDao,String phone) throws SQLException{
        DoctorPhone doctorPhone = new DoctorPhone();
        // The login id comes from ApplicationManager.getLoginUser, whereas createOrUpdatePhone
        // uses getSimpleDoctorViewModel.
        doctorPhone.setLoginId(ApplicationManager.getLoginUser().getLoginId());
        doctorPhone.setPhone(phone);
        doctorPhone.setSelected(Boolean.TRUE);
        phoneDao.createOrUpdate(doctorPhone);
        phoneDao.setSelected(doctorPhone);
        return doctorPhone;
    }

    public int deletePhone(String phone){
        int ret = -1;
        try{
            DoctorPhoneDao phoneDao = (DoctorPhoneDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_PHONE);
            // Passes the DAO's result for the phone string through, and stays -1 if the delete
            // throws.
            ret = phoneDao.deletePhone(phone);
        }catch(SQLException e){
            Logger.e(TAG,e.getMessage(),e);
        }
        return ret;
    }

    public boolean isSelected(DoctorPhone doctorPhone){
        try{
            DoctorPhoneDao doctorPhoneDao = (DoctorPhoneDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_PHONE);
            return doctorPhoneDao.isSelected(doctorPhone);
        }catch(SQLException e){
            Logger.e(TAG,e.getMessage(),e);
            // false means either that the phone is not selected or that the check threw.
            return false;
        }
    }


}
