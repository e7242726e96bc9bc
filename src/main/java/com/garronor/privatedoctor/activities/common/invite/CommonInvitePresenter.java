/*
 * Loads the invited-friends list for the invite screen by creating a DoctorFriendService call and
 * handing it to the base class's enqueue. A successful response goes to the viewer's
 * onGetInvitedFriends; otherwise the server's message is shown in an info dialog.
 */
package com.garronor.privatedoctor.activities.common.invite;

import com.garronor.doctor.provider.model.network.http.response.event.lottery.InvitedFriendsResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorFriendService;

public class CommonInvitePresenter extends Presenter<CommonInviteViewer>{

    public CommonInvitePresenter(CommonInviteViewer viewer) {
        super(viewer);
    }

    /**
     * The activity calls this from onResume, so a request is enqueued each time the screen
     * resumes.
     */
    public void getInvitedFriends(){
        enqueue(
                XRWrapper.createService(DoctorFriendService.class).getInvitedFriends(),
                new RequestCallback<CommonInviteViewer, InvitedFriendsResponse>(getViewer()) {
                    @Override
                    public void onResponse(InvitedFriendsResponse response) {
                        if (response.isSuccess()) {
                            getViewer().onGetInvitedFriends(response);
                        } else {
                            getViewer().showInfoDialog(response.getMsg());
                        }
                    }
                }
        );
    }
}
