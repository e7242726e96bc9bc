package com.garronor.doctor.provider.model.network.http.response.patient;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 批量添加患者的结果
 */
public class AddPatientRespone extends XRResponse {

}
