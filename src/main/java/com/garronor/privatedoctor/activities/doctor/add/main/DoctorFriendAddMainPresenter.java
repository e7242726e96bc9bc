/*
 * Runs the serial search for the add-friend screen by building the request from the
 * DoctorFriendService wrapper and enqueuing it with a callback tied to the viewer.
 */
package com.garronor.privatedoctor.activities.doctor.add.main;

import com.garronor.doctor.provider.dal.pojo.response.DoctorSearchResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorFriendService;

public class DoctorFriendAddMainPresenter extends Presenter<DoctorFriendAddMainViewer> {

    public DoctorFriendAddMainPresenter(DoctorFriendAddMainViewer viewer) {
        super(viewer);
    }

    public void searchBySerial(String serial) {
        enqueue(
                XRWrapper.createService(DoctorFriendService.class).searchBySerial(serial),
                new RequestCallback<DoctorFriendAddMainViewer, DoctorSearchResponse>(getViewer()) {
                    @Override
                    public void onResponse(DoctorSearchResponse response) {
                        // Successful responses go to onSearchBySerialCallback; any other response
                        // shows the server's message in an info dialog, so the viewer never
                        // receives a failed response.
                        if(response.isSuccess()) DoctorFriendAddMainPresenter.this.getViewer().onSearchBySerialCallback(response);
                        else DoctorFriendAddMainPresenter.this.getViewer().showInfoDialog(response.getMsg());
                    }
                }
        );
    }

}
