/*
 * Sends the service page's two network requests through XRWrapper's ServiceService and reports
 * each outcome to PatientServiceViewer. Both requests go through the base Presenter's enqueue with
 * a RequestCallback bound to the viewer. A successful response calls the matching viewer method,
 * and a failed one shows the server's message as a toast.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.model.PatientOrderSummaryData;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.ServiceService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * description：患者服务信息Presenter
 */
public class PatientServicePresenter extends Presenter<PatientServiceViewer> {

    public PatientServicePresenter(PatientServiceViewer viewer) {
        super(viewer);
    }

    /**
     * 修改患者的免费服务状态
     */
    public void modifyPatientTrialServiceInfo(PatientChatSessions session, TrialService trialService) {
        // Each call sends a fresh random UUID as stanzaGuid along with the three trial fields, and
        // passes the patient and department ids as separate arguments. trialService must not be
        // null, because its getters are called here.
        Map<String, Object> params = new HashMap<>();
        params.put("trialService", trialService.getTrialService());
        params.put("stanzaGuid", UUID.randomUUID().toString());
        params.put("trialDays", trialService.getTrialDays());
        params.put("trialMessages", trialService.getTrialMessages());
        enqueue(XRWrapper.createService(ServiceService.class).modifyFreeDays(params,
                session.getPatientId(), session.getDepartmentId()),
                new RequestCallback<PatientServiceViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            getViewer().onTrialServiceModifySuccess();
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    /**
     * deptId is a boxed Long and is passed as given, so a null department goes to the service
     * unchanged. On success the data, which may be null, goes to onPatientOrdersLoaded, and the
     * fragment ignores a null value.
     */
    public void getPatientOrders(long patientId,Long deptId) {
        enqueue(XRWrapper.createService(ServiceService.class).getPatientOrders(patientId,deptId),
                new RequestCallback<PatientServiceViewer, XRCommonResponse<PatientOrderSummaryData>>(getViewer()) {
                    @Override
                    public void onResponse(XRCommonResponse<PatientOrderSummaryData> response) {
                        if (response.isSuccess()) {
                            getViewer().onPatientOrdersLoaded(response.getData());
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }
}
