/*
 * Wraps the list of center surveys from a survey request. The getter returns the stored list as it
 * is, or null if the response carried none and nothing was set.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.network.http.response.domain.Survey;

import java.util.List;

/**
 * 调查问卷
 */
public class CenterSurveyResponse extends HttpAccessResponse {
    
    private static final String TAG = "CenterSurveyResponse";
    
    private List<Survey> centerSurveys;

	public List<Survey> getCenterSurveys() {
		return centerSurveys;
	}

	public void setCenterSurveys(List<Survey> centerSurveys) {
		this.centerSurveys = centerSurveys;
	}
	
}
