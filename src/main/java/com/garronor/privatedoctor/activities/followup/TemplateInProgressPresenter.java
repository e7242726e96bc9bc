/*
 * Fetches the in-progress follow-up plans from the server and hands them to the viewer, or shows
 * the server's message when the response is unsuccessful.
 */
package com.garronor.privatedoctor.activities.followup;

import com.garronor.doctor.provider.dal.pojo.followup.TemplateInProgress;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.TemplateService;

import java.util.List;

class TemplateInProgressPresenter extends Presenter<TemplateInProgressViewer> {
    public TemplateInProgressPresenter(TemplateInProgressViewer viewer) {
        super(viewer);
    }

    public void getTemplateInProgress() {
        TemplateService service = XRWrapper.createService(TemplateService.class);
        enqueue(service.getTemplateInProgress(), new RequestCallback<TemplateInProgressViewer, XRCommonResponse<List<TemplateInProgress>>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<List<TemplateInProgress>> response) {
                if (response.isSuccess()) {
                    // The data goes to the viewer as received and may be null. The activity then
                    // clears its list and shows the placeholder.
                    getViewer().onGotTemplate(response.getData());
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }
}
