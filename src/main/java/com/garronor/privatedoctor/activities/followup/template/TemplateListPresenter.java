/*
 * Requests the template list from the endpoint set by setTargetApi, one page at a time, and tracks
 * whether the server has more. page is advanced before each request, so the first call asks for
 * page 1 and each later call asks for the next number whatever the previous outcome. hasMore is
 * updated only by a successful response with data, which is also the only case that reaches
 * onGetTemplates.
 */
package com.garronor.privatedoctor.activities.followup.template;

import com.garronor.doctor.provider.model.network.http.response.followup.TemplateListResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.TemplateService;

class TemplateListPresenter extends Presenter<TemplateListViewer> {

    private int page = 0;

    private String targetApi;

    /**
     * Stays false until a successful page says otherwise.
     */
    private boolean hasMore;

    public TemplateListPresenter(TemplateListViewer viewer) {
        super(viewer);
    }

    public void loadTemplates() {
        page++;
        TemplateService templateService = XRWrapper.createService(TemplateService.class);
        enqueue(templateService.getTemplateList(targetApi, page), new RequestCallback<TemplateListViewer, XRCommonResponse<TemplateListResponse>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<TemplateListResponse> response) {
                if (response.isSuccess()) {
                    if(response.getData()!=null){
                        hasMore = response.getData().isHasMore();
                        getViewer().onGetTemplates(response.getData().getTemplates());
                    }
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    public boolean isHasMore(){
        return hasMore;
    }

    public void setTargetApi(String targetApi) {
        this.targetApi = targetApi;
    }
}
