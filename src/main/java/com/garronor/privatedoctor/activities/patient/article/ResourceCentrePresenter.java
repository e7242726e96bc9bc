/*
 * Reads the row count of the resource table through EducationResourcePresenter.dao() and hands it
 * to the viewer.
 */
package com.garronor.privatedoctor.activities.patient.article;

import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * Counts the resources of the doctor's library (the local table the channel fills).
 */
public class ResourceCentrePresenter extends Presenter<ResourceCentreView> {

    private static final String TAG = "ResourceCentrePresenter";

    public ResourceCentrePresenter(ResourceCentreView viewer) {
        super(viewer);
    }

    public void loadFavorCount() {
        // The count runs on the calling thread. On SQLException the error is logged and
        // showFavorCount is not called.
        try {
            getViewer().showFavorCount(EducationResourcePresenter.dao().countOf());
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
    }
}
