/*
 * Carries the survey-center list of Survey items under the JSON key centerSurveys, with a getter
 * and a setter; the list stays null until the payload or setCenterSurveys supplies one.
 */
package com.garronor.doctor.provider.dal.pojo.response.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.domain.Survey;

import java.util.List;

/**
 * 问卷中心数据返回类
 */
public class SurveyCenterResponse extends XRResponse {

    @SerializedName(value = "centerSurveys")
    @Expose
    private List<Survey> centerSurveys;

    public List<Survey> getCenterSurveys() {
        return centerSurveys;
    }

    public void setCenterSurveys(List<Survey> centerSurveys) {
        this.centerSurveys = centerSurveys;
    }
}
