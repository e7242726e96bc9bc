/*
 * Turns stored phone consult rows into PhoneConsultViewModel objects for display, attaching each
 * one's patient through a PatientManager obtained from ManagerFactory. One path lists all
 * consults, one fetches the consult for a single patient, and a third builds five fixed sample
 * entries with payment times relative to the current clock. Database errors are logged and produce
 * an empty list or null instead of an exception.
 */
package com.garronor.doctor.provider.bll.doctor;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PhoneConsultDao;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.garronor.doctor.provider.model.view.doctor.trialservice.PhoneConsultViewModel;
import com.landelin.hippo.controls.ABInteractor;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Phone consult单操作类
 */
public class PhoneConsultManager extends BaseManager implements ABInteractor {

    /**
     * 获取电话会诊列表
     */
    public List<PhoneConsultViewModel> getPhoneConsultList() {
        // The list is created before the try, so both an empty query result and a SQLException
        // return an empty list rather than null.
        List<PhoneConsultViewModel> list = new ArrayList<PhoneConsultViewModel>();
        try {
            PhoneConsultDao dao = DatabaseHelper.getXDao(DaoAlias.PHONE_CONSULT);
            List<PhoneConsult> dbList = dao.getPhoneConsultList();
            if (!ABTextUtil.isEmpty(dbList)) {
                // The patient manager is fetched once, and only when there are rows, then reused
                // for every consult in the loop.
                PatientManager manager = ManagerFactory.getManager(PatientManager.class);
                for (PhoneConsult pc : dbList) {
                    PhoneConsultViewModel model = new PhoneConsultViewModel(pc);
                    // Each consult runs its own patient query keyed by the model's patient id, so
                    // the cost grows with the number of rows.
                    model.setPatient(manager.queryByPatientId(model.getPatientId()));
                    list.add(model);
                }
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return list;
    }

    /**
     * 获取患者的电话会诊信息
     */
    public PhoneConsultViewModel getPhoneConsultByPatient(long patientId) {
        // Unlike the list path, this returns the single consult without its patient attached. Null
        // means either no row or a logged SQLException.
        try {
            PhoneConsultDao dao = DatabaseHelper.getXDao(DaoAlias.PHONE_CONSULT);
            PhoneConsult phoneConsult = dao.getPhoneConsult(patientId);
            if(phoneConsult != null){
                return new PhoneConsultViewModel(phoneConsult);
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    /**
     * 生成测试数据
     */
    public List<PhoneConsultViewModel> getTestData(){
        // Builds five sample consults without reading the phone consult table, but still looks up
        // each sample's patient by id through PatientManager.
        PatientManager patientManager = ManagerFactory.getManager(PatientManager.class);
        // One clock reading is shared, so every sample's paid time is offset from the same
        // instant.
        long currentTime = System.currentTimeMillis();
        List<PhoneConsultViewModel> list = new ArrayList<PhoneConsultViewModel>();
        PhoneConsultViewModel phoneConsultViewModel1 = new PhoneConsultViewModel();
        //已支付，等待咨询
        phoneConsultViewModel1.setId(888L);
        phoneConsultViewModel1.setPatientId(9850L);
        phoneConsultViewModel1.setStatus(PhoneConsultConstants.Status.PAID.code);
        // Amounts are in cents, so 12300 stands for 123.00 of the currency unit.
        phoneConsultViewModel1.setPaidInCent(12300L);
        // Paid one hour before the shared clock reading: if currentTime is 10,000,000 ms, the
        // stored paid time is 6,400,000 ms.
        phoneConsultViewModel1.setPaidTime(currentTime - TimeUtils.oneHourMillis);
        phoneConsultViewModel1.setPatient(patientManager.queryByPatientId(phoneConsultViewModel1.getPatientId()));
        list.add(phoneConsultViewModel1);

        //已过期
        PhoneConsultViewModel phoneConsultViewModel2 = new PhoneConsultViewModel();
        phoneConsultViewModel2.setId(889L);
        phoneConsultViewModel2.setPatientId(12378L);
        phoneConsultViewModel2.setStatus(PhoneConsultConstants.Status.EXPIRED.code);
        phoneConsultViewModel2.setPaidInCent(7300L);
        // 1000 * 60 * 60 equals one hour in milliseconds, the same offset as
        // TimeUtils.oneHourMillis.
        phoneConsultViewModel2.setPaidTime(currentTime - 1000 * 60 * 60);
        phoneConsultViewModel2.setPatient(patientManager.queryByPatientId(phoneConsultViewModel2.getPatientId()));
        list.add(phoneConsultViewModel2);

        //"已咨询"
        PhoneConsultViewModel phoneConsultViewModel3 = new PhoneConsultViewModel();
        phoneConsultViewModel3.setId(890L);
        phoneConsultViewModel3.setPatientId(16253L);
        phoneConsultViewModel3.setStatus(PhoneConsultConstants.Status.CALLED.code);
        phoneConsultViewModel3.setPaidInCent(43200L);
        phoneConsultViewModel3.setPaidTime(currentTime - 1000 * 60 * 60);
        phoneConsultViewModel3.setPatient(patientManager.queryByPatientId(phoneConsultViewModel3.getPatientId()));
        list.add(phoneConsultViewModel3);

        //已支付，等待咨询
        PhoneConsultViewModel phoneConsultViewModel4 = new PhoneConsultViewModel();
        phoneConsultViewModel4.setId(891L);
        // Reuses patient 9850 and the amount of the first sample, so one patient appears with
        // several consults in different statuses.
        phoneConsultViewModel4.setPatientId(9850L);
        phoneConsultViewModel4.setStatus(PhoneConsultConstants.Status.PAID.code);
        phoneConsultViewModel4.setPaidInCent(12300L);
        phoneConsultViewModel4.setPaidTime(currentTime - TimeUtils.oneHourMillis);
        phoneConsultViewModel4.setPatient(patientManager.queryByPatientId(phoneConsultViewModel4.getPatientId()));
        list.add(phoneConsultViewModel4);

        //已咨询
        PhoneConsultViewModel phoneConsultViewModel5 = new PhoneConsultViewModel();
        phoneConsultViewModel5.setId(892L);
        phoneConsultViewModel5.setPatientId(9850L);
        phoneConsultViewModel5.setStatus(PhoneConsultConstants.Status.CALLED.code);
        phoneConsultViewModel5.setPaidInCent(12300L);
        phoneConsultViewModel5.setPaidTime(currentTime - TimeUtils.oneHourMillis);
        phoneConsultViewModel5.setPatient(patientManager.queryByPatientId(phoneConsultViewModel5.getPatientId()));
        list.add(phoneConsultViewModel5);
        // The list keeps insertion order, with ids 888 through 892 in sequence.
        return list;
    }
}
