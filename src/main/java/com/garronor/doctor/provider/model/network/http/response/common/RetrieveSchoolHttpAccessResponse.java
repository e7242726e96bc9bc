/*
 * Holds schools as an ordered map with plain get and set access.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.LinkedHashMap;
import java.util.List;

public class RetrieveSchoolHttpAccessResponse extends HttpAccessResponse {

	public LinkedHashMap<String, List<String>> getSchools() {
		return schools;
	}

	public void setSchools(LinkedHashMap<String, List<String>> schools) {
		this.schools = schools;
	}

	/**
	 * An ordered map from a string key to a list of strings, kept in insertion order; null if
	 * absent.
	 */
	private LinkedHashMap<String, List<String>> schools;

}
