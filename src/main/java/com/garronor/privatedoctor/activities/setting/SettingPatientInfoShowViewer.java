/*
 * Callbacks for the patient-info-show screen: the result of saving a choice, and the loaded
 * preference to display.
 */
package com.garronor.privatedoctor.activities.setting;

import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.privatedoctor.core.base.Viewer;

public interface SettingPatientInfoShowViewer extends Viewer {

    void onModifyInfoShowSetting(boolean success);

    void onGetPreference(Preference preference);
}
