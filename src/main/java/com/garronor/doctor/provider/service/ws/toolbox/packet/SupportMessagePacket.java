/*
 * Carries a list of support messages as a Packet that can also be serialized. The class gives read
 * access to the list only.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.io.Serializable;
import java.util.List;

/**
 * Support message packet.
 */
public class SupportMessagePacket extends Packet implements Serializable{

	@SuppressWarnings("unused")
	private static final String TAG = SupportMessagePacket.class.getSimpleName();
	
	private List<SupportMessage> supportMessageList;
	
	/**
	 * Returns the stored list itself, not a copy, or null while nothing has assigned the field.
	 */
	public List<SupportMessage> getSupportMessageList() {
		return supportMessageList;
	}
}
