/*
 * Holds the user's own survey list under the JSON key mySurveys.
 */
package com.garronor.doctor.provider.dal.pojo.response.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.domain.Survey;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取我的问卷列表响应
 */

public class MySurveyTableResponse extends XRResponse {

    /**
     * Public and preset to an empty ArrayList, so until something replaces it the getter returns
     * an empty list instead of null; a deserialized value may replace it.
     */
    @SerializedName(value = "mySurveys")
    @Expose
    public List<Survey> mySurveys = new ArrayList<Survey>();

    public List<Survey> getMySurveys() {
        return mySurveys;
    }
}
