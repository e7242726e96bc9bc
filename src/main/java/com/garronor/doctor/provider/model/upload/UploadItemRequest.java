/*
 * Holds an upload request made of a path and three integer codes, which Gson writes under the
 * names in the annotations. The plain setters accept any value. The nested Builder checks each
 * code against a fixed set and throws IllegalArgumentException for anything outside it. Builder
 * writes straight into one instance it creates up front, and build returns that same instance
 * rather than a copy.
 */
package com.garronor.doctor.provider.model.upload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadItemRequest implements Serializable{
	@SerializedName("path")
	private String path;
	
	@SerializedName("type")
	private int type;
	
	@SerializedName("netType")
	private int netType;
	
	@SerializedName("priority")
	private int priority;
	
	public UploadItemRequest() {
		super();
	}
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getNetType() {
		return netType;
	}
	public void setNetType(int netType) {
		this.netType = netType;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Calling setters after build still changes the request already returned, because build hands
	 * out the builder's own object, so each request needs a fresh Builder.
	 */
	public static class Builder {
		private UploadItemRequest request;

		public Builder() {
			request = new UploadItemRequest();
		}

		public Builder setPath(String path) {
			request.path = path;
			return this;
		}

		/**
		 * Accepts 1 through 6, so 0 or 7 throws.
		 */
		public Builder setType(int type) {
			if(type != 1 &&
			type != 3 &&
			type != 2 &&
			type != 4 &&
			type != 5 &&
			type != 6)
				throw new IllegalArgumentException("Unknown type: " + type);
			request.type = type;
			return this;
		}

		public Builder setNetType(int netType) {
			if(netType != 0 &&
				netType != 1)
				throw new IllegalArgumentException("Unknown net type: " + netType);
			request.netType = netType;
			return this;
		}

		public Builder setPriority(int priority) {
			if(priority != 0 &&
					priority != 1)
				throw new IllegalArgumentException("Unknown priority: " + priority);
			request.priority = priority;
			return this;
		}

		public UploadItemRequest build() {
			return request;
		}
	}
}
