/*
 * Carries one department preference. Its accessors are named getService and setService, but they
 * read and write the preference field.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

public class DeptPreferenceHttpAccessResponse extends HttpAccessResponse {

	private DepartPreference preference;

	public DepartPreference getService() {
		return preference;
	}

	public void setService(DepartPreference preference) {
		this.preference = preference;
	}

}
