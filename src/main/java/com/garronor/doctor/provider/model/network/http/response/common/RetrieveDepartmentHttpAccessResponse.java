/*
 * Holds departments as a map from a string key to a list of strings, kept in the order the entries
 * were added; null if absent.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.LinkedHashMap;
import java.util.List;

public class RetrieveDepartmentHttpAccessResponse extends HttpAccessResponse {

	private LinkedHashMap<String, List<String>> departments;

	public LinkedHashMap<String, List<String>> getDepartments() {
		return departments;
	}

	public void setDepartments(LinkedHashMap<String, List<String>> departments) {
		this.departments = departments;
	}

}
