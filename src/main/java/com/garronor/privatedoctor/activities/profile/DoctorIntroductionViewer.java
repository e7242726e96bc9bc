/*
 * Declares the callback through which the presenter delivers the loaded, sorted introduction list
 * to the screen.
 */
package com.garronor.privatedoctor.activities.profile;

import com.garronor.doctor.provider.dal.pojo.DoctorIntro;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface DoctorIntroductionViewer extends Viewer {

    void onLoadDoctorIntros(List<DoctorIntro> introList);

}
