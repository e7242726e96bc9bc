/*
 * Defines the two callbacks the settings presenter uses to deliver a version check: a result the
 * user asked for, or a silent refresh of the version tag.
 */
package com.garronor.privatedoctor.activities.setting.main;

import com.garronor.doctor.provider.dal.pojo.response.VersionResponse;
import com.garronor.privatedoctor.core.base.Viewer;

interface SettingViewer extends Viewer {
    /**
     * on check version response received
     */
    void onVersionResponse(VersionResponse versionResponse);

    void refreshView(VersionResponse versionResponse);
}
