/*
 * Read-only response carrying PatientService entries, a total amount and an icon string, each
 * mapped by Gson from a same-named JSON key.
 */
package com.garronor.doctor.provider.model.network.http.response.patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.domain.PatientService;

import java.util.List;

public class PatientServiceResponse extends XRResponse {

	@Expose
	@SerializedName("patientServices")
	private List<PatientService> patientServices;

	@Expose
	@SerializedName("totalAmount")
	private long totalAmount;

	@Expose
	@SerializedName("openServicePic")
	private String openServicePic; //开关按钮图标

	public List<PatientService> getPatientServices() {
		return patientServices;
	}

	public long getTotalAmount() {
		return totalAmount;
	}

	public String getOpenServicePic() {
		return openServicePic;
	}
}
