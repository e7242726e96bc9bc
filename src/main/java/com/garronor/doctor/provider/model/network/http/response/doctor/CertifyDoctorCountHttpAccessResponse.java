/*
 * Holds the number of certified doctors from the server; as a primitive it reads 0 when the
 * response omits it.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * Get certified doctor count response
 */
public class CertifyDoctorCountHttpAccessResponse extends HttpAccessResponse {

	/**
	 * Certified doctor count
	 */
	private int doctorCount;

	public int getDoctorCount() {
		return doctorCount;
	}

	@Override
	public String toString() {
		// Prints only the count, leaving out any inherited response fields.
		return "CertifyDoctorCountHttpAccessResponse{" +
				"doctorCount=" + doctorCount +
				'}';
	}

	public void setDoctorCount(int doctorCount) {
		this.doctorCount = doctorCount;
	}
	
	
	
}
