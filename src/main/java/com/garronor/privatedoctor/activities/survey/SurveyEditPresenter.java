/*
 * Loads the user's surveys and deletes one on request for SurveyEditViewer. Each method creates a
 * SurveyService and enqueues a single call. Its callback passes a successful body on to the viewer
 * or shows the server's message as a toast.
 */
package com.garronor.privatedoctor.activities.survey;

import com.garronor.doctor.provider.dal.pojo.response.survey.MySurveyTableResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.SurveyService;

public class SurveyEditPresenter extends Presenter<SurveyEditViewer> {

    private static final String TAG = "SurveyEditPresenter";

    public SurveyEditPresenter(SurveyEditViewer viewer) {
        super(viewer);
    }


    public void loadSurvey() {
        SurveyService surveyService = XRWrapper.createService(SurveyService.class);
        enqueue(surveyService.mySurveyList(), new RequestCallback<SurveyEditViewer, MySurveyTableResponse>(getViewer()) {
            @Override
            public void onResponse(MySurveyTableResponse body) {
                if (body.isSuccess()) {
                    // updateSurveys replaces the screen's whole list with this body.
                    getViewer().updateSurveys(body.getMySurveys());
                } else {
                    getViewer().showToastMessage(body.getMsg());
                }
            }
        });
    }

    /**
     * Id and position are final so the callback can return both unchanged, and the viewer uses the
     * pair to confirm the row before removing it.
     */
    public void deleteSurvey(final long surveyId,final int position) {
        SurveyService surveyService = XRWrapper.createService(SurveyService.class);
        enqueue(surveyService.deleteSurvey(surveyId), new RequestCallback<SurveyEditViewer, MySurveyTableResponse>(getViewer()) {
            @Override
            public void onResponse(MySurveyTableResponse body) {
                if (body.isSuccess()) {
                    getViewer().onDeleteSuccess(surveyId, position);
                } else {
                    getViewer().showToastMessage(body.getMsg());
                }
            }
        });
    }
}
