package com.garronor.privatedoctor.activities.doctor.add.main;

import com.garronor.doctor.provider.dal.pojo.response.DoctorSearchResponse;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * View side of the serial search. The shown presenter calls it only after a successful response.
 */
public interface DoctorFriendAddMainViewer extends Viewer {

    /**
     * on call back when search doctor by serial number
     * @param response response
     */
    public void onSearchBySerialCallback(DoctorSearchResponse response);

}
