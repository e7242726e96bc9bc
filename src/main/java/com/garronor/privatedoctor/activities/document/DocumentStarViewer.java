/*
 * Callback through which DocumentStarPresenter delivers the doctor found for the page.
 */
package com.garronor.privatedoctor.activities.document;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.core.base.Viewer;

interface DocumentStarViewer extends Viewer{

    void onDoctorInfo(DoctorContact contact);

}
