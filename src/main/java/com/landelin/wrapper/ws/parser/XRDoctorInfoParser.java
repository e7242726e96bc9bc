/*
 * Saves the logged-in doctor's profile from a doctor-info push. The packet's updated time is
 * stored on every call. When the field is modified and carries results, saveDoctorInfo writes the
 * profile and illness into preferences and replaces the experience and education tables. Each
 * table is cleared and refilled in its own try block, so a failure in one does not stop the
 * others.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorEducationDao;
import com.garronor.doctor.provider.dal.dao.DoctorExperienceDao;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.dal.pojo.Illness;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.ws.result.XRDoctorInfoResult;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.field.XRDoctorInfoField;

import java.sql.SQLException;
import java.util.List;

public class XRDoctorInfoParser extends XRPacketParser {

    private static final String TAG = "XRDoctorInfoParser";

    @Override
    protected void onStore(XRPacket packet) {
        XRDoctorInfoField field = (XRDoctorInfoField) packet.getData();
        // Stored before the modification check, so the timestamp advances even when nothing else
        // changes.
        Preferences.DOCTOR_INFO_UPDATED.setSync(packet.getUpdated());
        if (field.isModified()) {
            XRDoctorInfoResult results = field.getResults();
            if (results != null) {
                saveDoctorInfo(results);
            }
        }
    }

    /**
     * Public, so it can also be called directly with a result object. results must not be null,
     * since its getters are called unguarded.
     */
    public void saveDoctorInfo(XRDoctorInfoResult results) {


        // 保存 DoctorInfo
        Preferences.DOCTOR_INFO.setSync(results);

        // 保存 DoctorExperience
        try {
            List<DoctorExperience> experiences = results.getExperiences();

            DoctorExperienceDao doctorExperienceDao = (DoctorExperienceDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_EXPERIENCE);
            // Cleared before the null check, so a null list leaves the table empty. A SQLException
            // partway through the loop leaves only the items written before it.
            doctorExperienceDao.clearAll();

            if (experiences != null) {
                for (DoctorExperience experience : experiences) {
                    doctorExperienceDao.createOrUpdate(experience);
                }
            }

        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }

        // 保存 DoctorEducation
        try {
            List<DoctorEducation> educations = results.getEducations();

            DoctorEducationDao doctorEducationDao = (DoctorEducationDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_EDUCATION);
            doctorEducationDao.clearAll();

            if (educations != null) {
                for (DoctorEducation education : educations) {
                    // Uses create, and any SQLException stops the remaining inserts after the
                    // table has already been cleared.
                    doctorEducationDao.create(education);
                }
            }

        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }

        // 保存Illness
        Illness illness = results.getIllness();
        // A missing illness clears the stored preference instead of keeping the old one.
        if (illness != null) {
            Preferences.ILLNESS.setSync(illness);
        } else {
            Preferences.ILLNESS.clear();
        }

    }
}
