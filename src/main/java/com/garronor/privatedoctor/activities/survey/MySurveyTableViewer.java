/*
 * Callbacks through which MySurveyTablePresenter hands loaded surveys and send or delete outcomes
 * back to the survey list screen.
 */
package com.garronor.privatedoctor.activities.survey;

import com.garronor.doctor.provider.model.network.http.response.domain.Survey;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface MySurveyTableViewer extends Viewer {

    void onLoadMySurveyTables(List<Survey> surveyList);

    void onMultiSendSurveySuccess(long surveyId);

    void onSendSurveySuccess();

    void onDeleteSuccess();
}
