/*
 * Reads a department schedule event, its patient and a doctor contact from local storage for the
 * detail screen. Each call runs synchronously on the caller's thread and returns whatever the
 * database or manager gives.
 */
package com.garronor.privatedoctor.activities.department.schedule.activity;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.department.DepartmentPatientManager;
import com.garronor.doctor.provider.bll.doctor.DoctorContactManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * 科室日程详情：从本地库读取日程、患者与提醒的医生
 */
public class DepartScheduleDetailPresenter extends Presenter<DepartScheduleDetailView> {

    /**
     * Tag under which database errors are logged.
     */
    private static final String TAG = "DepartScheduleDetailPresenter";

    public DepartScheduleDetailPresenter(DepartScheduleDetailView viewer) {
        super(viewer);
    }

    /** 找不到或读取失败时返回 null */
    public DepartScheduleEvent getEvent(int eventId) {
        try {
            // The DAO is fetched on every call, and a SQLException from either the fetch or the
            // query is logged below.
            return ((DepartScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT)).queryForId(eventId);
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
            return null;
        }
    }

    public DeptPatient getPatient(long departId, long patientId) {
        // Both ids are passed to the manager; whatever it returns, including null, goes back
        // unchanged.
        return ManagerFactory.getManager(DepartmentPatientManager.class).queryPatientByDepartIdAndPatientId(departId, patientId);
    }

    /** 提醒的医生；科室内的医生都在医生联系人中 */
    public DoctorContact getContact(long departId, long doctorId) {
        return ManagerFactory.getManager(DoctorContactManager.class).queryDoctorContactById(doctorId);
    }
}
