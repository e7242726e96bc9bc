/*
 * Contract for the education edit screen. The presenter reports results through onAddEducation,
 * onUpdateEducation, onDeleteEducation and onSchoolCounts. The other methods are actions the
 * screen itself exposes, such as form validation and opening the school and major pickers.
 */
package com.garronor.privatedoctor.activities.profile.education;

import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.privatedoctor.core.base.Viewer;

public interface DoctorEducationEditViewer extends Viewer {

    void startMajorSelectActivity();

    void startSchoolSelectActivity();

    void addEducation(DoctorEducation education);

    void onAddEducation();


    void updateEducation(DoctorEducation education);

    void onUpdateEducation();

    boolean validateForm();

    void onDeleteEducation();

    void deleteEducation(DoctorEducation education);

    void schoolCounts(DoctorEducation education);

    void onSchoolCounts(int sameSchool, int sameYear);

    void submit(DoctorEducation education);
}
