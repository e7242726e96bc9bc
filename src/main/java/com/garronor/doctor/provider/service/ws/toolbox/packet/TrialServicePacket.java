/*
 * Wraps a trial service result in a Packet. The packet holds one Result, which pairs the
 * TrialService with a flag saying whether it was modified.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.service.aidl.Packet;

/**
 * Trial service packet.
 */
public class TrialServicePacket extends Packet{

	private Result service;
	
	public Result getService() {
		return service;
	}

	public void setService(Result service) {
		this.service = service;
	}

	/**
	 * Fields are package-private and stay false and null until their setters run.
	 */
	public static class Result {
		boolean modified;
		TrialService result;
		
		public boolean isModified() {
			return modified;
		}
		public void setModified(boolean modified) {
			this.modified = modified;
		}
		public TrialService getResult() {
			return result;
		}
		public void setResult(TrialService result) {
			this.result = result;
		}
		
	}
	
}
