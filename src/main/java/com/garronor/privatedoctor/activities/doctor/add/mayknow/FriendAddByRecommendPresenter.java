/*
 * Asks the server for doctors recommended from a list of phone contacts and hands the outcome back
 * to the viewer. queryRecommendFriend turns each contact into a name and phone pair and sends a
 * query with the typ and limit values. It then either passes the decoded doctor list to
 * onGetRecommendFriend or shows a failure toast.
 */
package com.garronor.privatedoctor.activities.doctor.add.mayknow;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.PhoneNamePair;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.entities.SysContact;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.util.ArrayList;
import java.util.List;

public class FriendAddByRecommendPresenter extends Presenter<FriendAddByRecommendViewer>{

    private static final String TAG = "FriendAddByRecommendPresenter";

    public FriendAddByRecommendPresenter(FriendAddByRecommendViewer viewer) {
        super(viewer);
    }

    /**
     * A null contact list is treated like an empty one, so a query with no phones is still sent.
     */
    public void queryRecommendFriend(List<SysContact> sysContacts, int typ, int limit){

        // This loading dialog is closed in both the success and the error callback.
        getViewer().showLoadingDialog(R.string.common_loading_tips);
        List<PhoneNamePair> phoneNamePairs = new ArrayList<>();
        if(sysContacts!= null) {
            for (SysContact sysContact : sysContacts) {
                phoneNamePairs.add(new PhoneNamePair(sysContact.getContactName(), sysContact.getPhoneNumber()));
            }
        }

        XRWSRequest.with(XRStanza.RECOMMEND_FRIEND)
                .operation(XRWSRequest.Operation.QUERY)
                .putParam("phones",phoneNamePairs.size() == 0 ? "" : phoneNamePairs)
                .putParam("typ",typ)
                .putParam("limit",limit)
                .send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>(){}) {
            @Override
            public void onResponse(List<DoctorContact> response) {
                // The response may be null or empty, and onGetRecommendFriend handles both by
                // showing the no-recommendation view.
                getViewer().cancelLoadingDialog();
                getViewer().onGetRecommendFriend(response);
            }

            @Override
            public void onError(XRPacket errorPacket) {
                // On error the viewer only gets a toast, and onGetRecommendFriend is not called,
                // so the list keeps whatever it showed before.
                getViewer().cancelLoadingDialog();
                Logger.w2Sys(TAG,errorPacket.getMessage());
                getViewer().showToastMessage(R.string.common_failure_tips);
            }
        });
    }
}
