/*
 * Carries the friend message sent back after a doctor sends one, with plain get and set access.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.dal.pojo.FriendMessage;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

public class DoctorSendMessageHttpAccessResponse extends HttpAccessResponse {

	private FriendMessage message;

	public FriendMessage getMessage() {
		return message;
	}

	public void setMessage(FriendMessage message) {
		this.message = message;
	}
	
}
