/*
 * Callback ClinicInfoPresenter uses to hand loaded clinic entries back to its screen.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicInfo;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface ClinicInfoViewer extends Viewer {
    void onLoadClinicInfos(List<ClinicInfo> clinicInfos);
}
