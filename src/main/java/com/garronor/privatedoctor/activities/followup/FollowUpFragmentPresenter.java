/*
 * Loads a patient's follow-up plans from a preference cache and from the server, and deletes
 * plans, reporting each result to the fragment. A successful server reply is cached before it is
 * handed to the view, so the next local load shows the last server list. A rejected reply shows
 * the server's message instead.
 */
package com.garronor.privatedoctor.activities.followup;

import com.garronor.doctor.provider.dal.pojo.followup.PatientFollowUp;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.followup.PatientFollowUpResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;
import com.landelin.wrapper.http.work.service.TemplateService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 随访计划视图交互层.
 */
class FollowUpFragmentPresenter extends Presenter<FollowUpFragmentViewer> {

    public FollowUpFragmentPresenter(FollowUpFragmentViewer viewer) {
        super(viewer);
    }

    /**
     * A department id of zero or less is sent as null.
     */
    public void loadPatientFollowUp(long patientId, long departId){
        enqueue(XRWrapper.createService(PatientService.class).getPatientFollowUp(patientId, departId > 0 ? departId : null),
                new RequestCallback<FollowUpFragmentViewer, PatientFollowUpResponse>(getViewer()) {
                    @Override
                    public void onResponse(PatientFollowUpResponse response) {
                        if(response.isSuccess()){
                            // The cache is written before the view updates, so the two stay in
                            // step.
                            Preferences.PATIENT_FOLLOW_UP.set(response.getTemplates());
                            getViewer().onGotFollowUp(response.getTemplates());
                        }else{
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    public void loadLocalFollowUps(){
        // The cached list arrives through the callback rather than as a return value.
        Preferences.PATIENT_FOLLOW_UP.get(new Action1< List<PatientFollowUp> >() {
            @Override
            public void call(List<PatientFollowUp> patientFollowUps) {
                getViewer().onGotFollowUp(patientFollowUps);
            }
        });
    }

    public void deletePatientFollowUp(final PatientFollowUp patientFollowUp, long depart){
        Map params = new HashMap<>();
        // The single plan id is wrapped in a one-element list under the key "planIds".
        params.put("planIds", Collections.singletonList(patientFollowUp.getPlanId()));
        // As when loading, a department of zero or less is sent as null.
        enqueue(XRWrapper.createService(TemplateService.class).deletePlan(params, depart > 0 ? depart : null),
                new RequestCallback<FollowUpFragmentViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if(response.isSuccess()){
                            getViewer().onDeleteSuccess(patientFollowUp);
                        }else{
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }
}
