/*
 * Looks a doctor up by login id through the websocket request wrapper and hands the first matching
 * contact to the viewer.
 */
package com.garronor.privatedoctor.activities.document;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.util.List;

class DocumentStarPresenter extends Presenter<DocumentStarViewer>{

    private static final String TAG = "DocumentStarPresenter";

    public DocumentStarPresenter(DocumentStarViewer viewer) {
        super(viewer);
    }

    /**
     * The id is sent as the loginIds parameter of a QUERY on the doctor-contact stanza, and the
     * result arrives later through the callback.
     */
    public void queryDoctor(long doctorId){
        XRWSRequest.with(XRStanza.DOCTOR_CONTACT)
                .addParam("loginIds", doctorId)
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>() {
                }) {
                    // The response is parsed into a list of contacts through the TypeToken. An
                    // empty list reaches the viewer with nothing, so the card and title stay as
                    // they were.
                    @Override
                    public void onResponse(List<DoctorContact> contactList) {

                        if(!ValueUtils.isEmpty(contactList)){
                            DocumentStarPresenter.this.getViewer().onDoctorInfo(contactList.get(0));
                        }

                    }

                    // Failures are only logged under TAG, and the viewer is not told.
                    @Override
                    public void onError(XRPacket response) {
                        Logger.w2Sys(TAG, response.getMessage());
                    }
                });
    }

}
