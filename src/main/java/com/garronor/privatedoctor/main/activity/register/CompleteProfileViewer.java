/*
 * Callbacks through which CompleteProfilePresenter hands the doctor count and completion back to
 * the screen.
 */
package com.garronor.privatedoctor.main.activity.register;

import com.garronor.privatedoctor.core.base.Viewer;

public interface CompleteProfileViewer extends Viewer{

    void onGetCertifyDoctorCount(int doctorCount);

    void onCompleteSuccess();

}
