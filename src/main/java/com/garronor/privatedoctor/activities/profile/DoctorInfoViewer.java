package com.garronor.privatedoctor.activities.profile;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 个人资料页观察者
 */
public interface DoctorInfoViewer extends Viewer {

    /**
     * The changed field is saved and the stored doctor updated.
     */
    void onModifySuccess();
}
