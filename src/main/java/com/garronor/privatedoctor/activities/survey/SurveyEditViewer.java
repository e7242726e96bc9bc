/*
 * Declares two view callbacks: one receives a replacement survey list, the other reports a deleted
 * survey's id and list position.
 */
package com.garronor.privatedoctor.activities.survey;

import com.garronor.doctor.provider.model.network.http.response.domain.Survey;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface SurveyEditViewer extends Viewer{
    public void updateSurveys(List<Survey> surveyList);

    public void onDeleteSuccess(long surveyId, int position);
}
