package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 医生信息
 */
public class DoctorInfoHttpAccessResponse extends HttpAccessResponse {

}
