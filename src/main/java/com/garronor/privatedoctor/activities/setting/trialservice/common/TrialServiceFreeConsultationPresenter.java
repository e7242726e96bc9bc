/*
 * Presenter for the free-consultation trial settings screen. It passes loaded trial-service data
 * to its viewer and sends updates to the server. Before updateTrialServiceFreeDay enqueues its
 * request, it zeroes the free message count and free days for service types 0 and 1. The request
 * carries the department id stored through setDeptId. On success the record is first written to
 * the local store in the background callback, and only then does the response callback tell the
 * viewer.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common;

import com.garronor.doctor.provider.bll.trialservice.TrialServiceManager;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.response.TrialServiceResponse;
import com.garronor.privatedoctor.activities.setting.trialservice.TrialServicePresenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;

public class TrialServiceFreeConsultationPresenter extends TrialServicePresenter {

    private TrialServiceFreeConsultationViewer viewer;

    /**
     * Zero or negative means no department, and the request then sends null in place of the id.
     */
    private long deptId;

    public TrialServiceFreeConsultationPresenter(TrialServiceFreeConsultationViewer viewer) {
        super(viewer);
        this.viewer = viewer;
    }

    /**
     * 科室ID，作为接口参数
     */
    public void setDeptId(long id) {
        // The id goes to the base presenter as well and is also kept here for the update request.
        setDepartId(id);
        this.deptId = id;
    }

    public long getDeptId() {
        return this.deptId;
    }

    @Override
    protected void onGetTrialService(TrialService trialService) {
        viewer.onGetTrialService(trialService);
    }

    public void updateTrialServiceFreeDay(final TrialService trialService) {
        // 服务类型 0 和 1 不带免费消息条数与天数
        switch (trialService.getTrialService()) {
            case 0:
            case 1:
                // Example: a type 1 service with 5 messages and 3 days is sent and stored as 0
                // messages and 0 days. The caller's object itself is changed.
                trialService.setTrialMessages(0);
                trialService.setTrialDays(0);
                break;
            default:
                break;
        }
        enqueue(XRWrapper.createService(ServiceService.class).trialService(trialService, deptId > 0 ? deptId : null), new RequestCallback<Viewer, TrialServiceResponse>(getViewer()) {
            @Override
            public void onResponseBackground(TrialServiceResponse response) {
                super.onResponseBackground(response);
                if (response.isSuccess()) {
                    TrialServiceManager manager = new TrialServiceManager();
                    // Runs only when the server accepts the change, so the local copy matches what
                    // was sent, including the zeroed values.
                    manager.createOrUpdate(trialService, TrialService.class);
                }
            }

            @Override
            public void onResponse(TrialServiceResponse response) {
                if (response.isSuccess()) {
                    viewer.onUpdatedFollowFreeDay(trialService);
                } else {
                    // A failure passes the server code and message to the viewer, and no local
                    // write happens.
                    viewer.onShowMsgDialog(response.getCode(), response.getMsg());
                }

            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }

}
