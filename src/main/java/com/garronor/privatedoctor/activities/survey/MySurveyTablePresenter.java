/*
 * Runs the survey list, send and delete requests for the survey list screen and reports each
 * outcome to its MySurveyTableViewer. Each method creates a SurveyService and enqueues one call.
 * Its callback forwards a successful body to a viewer method or shows the server's message as a
 * toast.
 */
package com.garronor.privatedoctor.activities.survey;

import com.garronor.doctor.provider.dal.pojo.response.survey.MySurveyTableResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.SurveyService;

import java.util.List;

public class MySurveyTablePresenter extends Presenter<MySurveyTableViewer>{

    private static final String TAG = "MySurveyTablePresenter";

    /**
     * The same viewer given to the base class. The load and send callbacks use this field, while
     * the delete callback uses getViewer().
     */
    private MySurveyTableViewer viewer;

    public MySurveyTablePresenter(MySurveyTableViewer viewer) {
        super(viewer);
        this.viewer = viewer;
    }

    public void queryMySurveyTables(){
        SurveyService surveyService = XRWrapper.createService(SurveyService.class);
        enqueue(surveyService.mySurveyList(), new RequestCallback<MySurveyTableViewer, MySurveyTableResponse>(getViewer()){
            @Override
            public void onResponse(MySurveyTableResponse body) {
                if(body.isSuccess()){
                    // The list goes to the view as received, so a null or empty list leads to the
                    // empty-state layout.
                    viewer.onLoadMySurveyTables(body.getMySurveys());
                }else {
                    getViewer().showToastMessage(body.getMsg());
                }
            }
        });
    }

    /**
     * surveyId is final so the callback can pass it to onMultiSendSurveySuccess.
     */
    public void multiSendSurvey(final long surveyId, List<Long> patientIds, long deptId){
        SurveyService surveyService = XRWrapper.createService(SurveyService.class);
        // A deptId of zero or less is sent as null; for example, the -1 of an intent without a
        // department becomes null.
        enqueue(surveyService.multiSend(patientIds, surveyId, deptId > 0 ? deptId : null),
                new RequestCallback<MySurveyTableViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse body) {
                if(body.isSuccess()){
                    viewer.onMultiSendSurveySuccess(surveyId);
                }else{
                    viewer.showToastMessage(body.getMsg());
                }
            }
        });
    }

    public void deleteSurvey(long surveyId) {
        SurveyService service = XRWrapper.createService(SurveyService.class);
        enqueue(service.deleteSurvey(surveyId), new RequestCallback<MySurveyTableViewer, MySurveyTableResponse>(getViewer()) {
            @Override
            public void onResponse(MySurveyTableResponse body) {
                // A failed delete shows the server message to the user.
                if (body.isSuccess()) {
                    getViewer().onDeleteSuccess();
                } else {
                    getViewer().showToastMessage(body.getMsg());
                }
            }
        });
    }
}
