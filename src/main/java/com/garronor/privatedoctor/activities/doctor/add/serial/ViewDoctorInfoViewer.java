/*
 * Viewer type for the doctor-info screen, adding nothing to Viewer.
 */
package com.garronor.privatedoctor.activities.doctor.add.serial;

import com.garronor.privatedoctor.core.base.Viewer;

public interface ViewDoctorInfoViewer extends Viewer {

}
