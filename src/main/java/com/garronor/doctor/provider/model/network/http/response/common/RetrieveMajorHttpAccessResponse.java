/*
 * Holds two ordered maps from a string key to a list of strings, majors and majorOthers, each with
 * a getter and setter. The accessors come before the fields, and either map is null when absent.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.LinkedHashMap;
import java.util.List;

public class RetrieveMajorHttpAccessResponse extends HttpAccessResponse {

	public LinkedHashMap<String, List<String>> getMajors() {
		return majors;
	}

	public void setMajors(LinkedHashMap<String, List<String>> majors) {
		this.majors = majors;
	}
	
	public LinkedHashMap<String, List<String>> getMajorOthers() {
		return majorOthers;
	}

	public void setMajorOthers(LinkedHashMap<String, List<String>> majorOthers) {
		this.majorOthers = majorOthers;
	}

	private LinkedHashMap<String, List<String>> majors;
	
	private LinkedHashMap<String, List<String>> majorOthers;
	

}
