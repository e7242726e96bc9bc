/*
 * Holds the list of doctor intros loaded from the server; the getter returns the stored list, or
 * null.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.dal.pojo.DoctorIntro;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.List;

public class LoadDoctorIntrosHttpAccessResponse extends HttpAccessResponse {

	private List<DoctorIntro> intros;

	public List<DoctorIntro> getIntros() {
		return intros;
	}

	public void setIntros(List<DoctorIntro> intros) {
		this.intros = intros;
	}
	
}
