package com.garronor.doctor.provider.model.network.http.response.patient;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 保存随访模板的结果
 */
public class FollowUpTemplateResponse extends HttpAccessResponse {

}
