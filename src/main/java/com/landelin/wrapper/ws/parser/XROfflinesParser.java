/*
 * Replaces offline clinic data in full. The OffLines result and its service types go to
 * preferences, then four clinic tables are each cleared and refilled from the packet.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicDao;
import com.garronor.doctor.provider.dal.dao.ClinicPlanDao;
import com.garronor.doctor.provider.dal.dao.ClinicRecommendDao;
import com.garronor.doctor.provider.dal.dao.ClinicScheduleDao;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.worksite.OffLines;
import com.garronor.doctor.provider.ws.field.XROfflinesField;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;

public class XROfflinesParser extends XRPacketParser {

    private static final String TAG = "XROfflinesParser";

    @Override
    protected void onStore(XRPacket packet) {
        OffLines lines = ((XROfflinesField) packet.getData()).getResults();
        if (lines != null) {
            // Preferences are written before any database work, so they update even when a DAO
            // step below fails.
            Preferences.OFFLINES.set(lines);
            Preferences.SERVICE_TYPES.set(lines.getServiceTypes());
            // Each table is cleared right before its refill, in plan, clinic, schedule, recommend
            // order. A SQLException stops at that step, leaving earlier tables refreshed and later
            // ones untouched, and a failed refill can leave its own table empty.
            try {
                ClinicPlanDao planDao = (ClinicPlanDao) DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN);
                planDao.clearAll();
                planDao.createOrUpdate(lines.getClinicPlans());
                ClinicDao clinicDao = (ClinicDao) DatabaseHelper.getXDao(DaoAlias.CLINIC);
                clinicDao.clearAll();
                clinicDao.createOrUpdate(lines.getClinics());
                ClinicScheduleDao scheduleDao = (ClinicScheduleDao) DatabaseHelper.getXDao(DaoAlias.CLINIC_SCHEDULE);
                scheduleDao.clearAll();
                scheduleDao.createOrUpdate(lines.getSchedules());
                ClinicRecommendDao recommendDao = (ClinicRecommendDao) DatabaseHelper.getXDao(DaoAlias.CLINIC_RECOMMEND);
                recommendDao.clearAll();
                recommendDao.createOrUpdate(lines.getRecommendClinic());
            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
            }
        }
    }

}
