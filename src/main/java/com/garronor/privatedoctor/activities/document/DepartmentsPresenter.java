/*
 * Wraps the department list request for DepartmentsViewer. Each query sends the endpoint and the
 * department name, and passes the name back with the reply. This lets the viewer tell top-level
 * replies from sub-level replies and match them to the row that asked.
 */
package com.garronor.privatedoctor.activities.document;

import com.garronor.doctor.provider.model.network.http.response.document.DepartmentsResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DepartService;

/**
 * 科室列表逻辑处理
 */
class DepartmentsPresenter extends Presenter<DepartmentsViewer> {

    private static final String TAG = "DepartmentsPresenter";

    public DepartmentsPresenter(DepartmentsViewer viewer) {
        super(viewer);
    }

    /**
     * 查询科室列表
     */
    public void queryDepartment(String targetAPI, final String department) {
        // An empty department name is sent as null, which asks the endpoint for the top level.
        enqueue(XRWrapper.createService(DepartService.class).departList(targetAPI, ValueUtils.isEmpty(department) ? null : department),
                new RequestCallback<DepartmentsViewer, DepartmentsResponse>(getViewer()) {
            @Override
            public void onResponse(DepartmentsResponse response) {
                if (response.isSuccess()) {
                    // The name is passed back exactly as given, so a null or empty name reaches
                    // the viewer as the top-level marker.
                    DepartmentsPresenter.this.getViewer().onQuerySuccess(department, response.getData());
                } else {
                    // A failed reply is shown to the user and logged; the viewer gets no
                    // onQuerySuccess for it.
                    DepartmentsPresenter.this.getViewer().showToastMessage(response.getMsg());
                    Logger.w2Sys(TAG, response.getMsg());
                }
            }
        });
    }


}
