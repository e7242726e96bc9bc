/*
 * Fetches the operation tools over the websocket wrapper and hands them to the viewer. A query for
 * the SERVICE_TOOLS stanza is sent, and the reply is turned into an XRServiceToolField. The tool
 * list goes to the viewer only when the reply and its results are both present. Errors are only
 * logged, so the screen keeps whatever list it already shows.
 */
package com.garronor.privatedoctor.activities.worksite.tools;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.model.view.worksite.ServiceToolModule;
import com.garronor.doctor.provider.ws.field.XRServiceToolField;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

public class OperationToolsPresenter extends Presenter<OperationToolsViewer>{

    private static final String TAG = "OperationToolsPresenter";

    public OperationToolsPresenter(OperationToolsViewer iViewer) {
        super(iViewer);
    }

    /**
     * 请求运营工具列表
     */
    public void requestServiceToolsMore() {
        XRWSRequest.with(XRStanza.SERVICE_TOOLS)
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSTransformCallback<XRServiceToolField>(TypeToken.get(XRServiceToolField.class)) {
                    @Override
                    public void onResponse(XRServiceToolField response) {
                        // If either the reply or its results is null, the viewer is not called. A
                        // null tool list is still forwarded, and the adapter treats it as empty.
                        if(response != null){
                            ServiceToolModule module = response.getResults();
                            if(module != null){
                                getViewer().onRequestServiceTools(module.getTools());
                            }
                        }
                    }

                    @Override
                    public void onError(XRPacket error) {
                        // Only logged; the viewer is never told about the failure.
                        Logger.w2Sys(TAG, error.getMessage());
                    }
                });
    }
}
