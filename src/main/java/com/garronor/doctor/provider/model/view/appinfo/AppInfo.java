/*
 * Carries strings describing the device and app; each String getter returns the UNKNOWN constant
 * in place of a null field, so callers never get null from them. toString prints the raw fields,
 * so it shows null where the getters would show UNKNOWN.
 */
package com.garronor.doctor.provider.model.view.appinfo;

import java.io.Serializable;

public class AppInfo implements Serializable {
	public static final String UNKNOWN = "Unknown";

	private String deviceId;
	private String appver;
	private String os;
	private String osver;
	private String model;
	private Integer nw;
	private String channel;
	
	public String getDeviceId() {
		return deviceId != null ? deviceId : UNKNOWN;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getAppver() {
		return appver != null ? appver : UNKNOWN;
	}
	public void setAppver(String appver) {
		this.appver = appver;
	}
	public String getOs() {
		return os != null ? os : UNKNOWN;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getOsver() {
		return osver != null ? osver : UNKNOWN;
	}
	public void setOsver(String osver) {
		this.osver = osver;
	}
	public String getModel() {
		return model != null ? model : UNKNOWN;
	}
	public void setModel(String model) {
		this.model = model;
	}
	/**
	 * Unlike the String getters this has no fallback and returns null until setNw is called, so
	 * unboxing the result at that point throws NullPointerException.
	 */
	public Integer getNw() {
		return nw;
	}
	public void setNw(int nw) {
		this.nw = nw;
	}
	
	public String getChannel() {
		return channel != null ? channel : UNKNOWN;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	@Override
	public String toString() {
		return "AppInfo{" +
				"deviceId='" + deviceId + '\'' +
				", appver='" + appver + '\'' +
				", os='" + os + '\'' +
				", osver='" + osver + '\'' +
				", model='" + model + '\'' +
				", nw=" + nw +
				", channel='" + channel + '\'' +
				'}';
	}
}
