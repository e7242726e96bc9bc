/*
 * Sends the two server requests of the in-progress detail screen: loading the entries for one
 * template and deleting one plan. Both report success to the viewer and show the server's message
 * otherwise.
 */
package com.garronor.privatedoctor.activities.followup;

import com.garronor.doctor.provider.dal.pojo.followup.TemplateInProgressDetail;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.TemplateService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TemplateInProgressDetailPresenter extends Presenter<TemplateInProgressDetailViewer> {
    public TemplateInProgressDetailPresenter(TemplateInProgressDetailViewer viewer) {
        super(viewer);
    }

    public void getTemplateInProgress(long templateId) {
        TemplateService service = XRWrapper.createService(TemplateService.class);
        enqueue(service.getTemplateInProgressDetail(templateId), new RequestCallback<TemplateInProgressDetailViewer, XRCommonResponse<List<TemplateInProgressDetail>>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<List<TemplateInProgressDetail>> response) {
                if (response.isSuccess()) {
                    // The data is passed on as received and may be null. The activity treats null
                    // as an empty list.
                    getViewer().onGotTemplate(response.getData());
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    public void deletePlan(long planId, final int position) {
        Map<String, List<Long>> params = new HashMap<>();
        // The body is planIds mapped to a one-element list, so one call deletes exactly one plan.
        params.put("planIds", Collections.singletonList(planId));
        TemplateService service = XRWrapper.createService(TemplateService.class);
        enqueue(service.deletePlan(params, null), new RequestCallback<TemplateInProgressDetailViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (response.isSuccess()) {
                    // The position captured at call time is returned, so the viewer can drop that
                    // row without reloading.
                    getViewer().onDeleteSuccess(position);
                } else {
                    // Nothing is removed locally when the server refuses the delete.
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }
}
