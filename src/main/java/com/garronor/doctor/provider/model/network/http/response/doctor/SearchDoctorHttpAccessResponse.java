/*
 * Carries the doctor contact found by a search, or null when the response has none.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

public class SearchDoctorHttpAccessResponse extends HttpAccessResponse {

	private DoctorContact contact;

	public DoctorContact getContact() {
		return contact;
	}

	public void setContact(DoctorContact contact) {
		this.contact = contact;
	}
	
}
