/*
 * Response model carrying one chat message; it adds that message to the fields of the shared
 * XRResponse base.
 */
package com.garronor.doctor.provider.model;

import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * Base chat response.
 */
public class BaseChatResponse extends XRResponse{
	
	/** 聊天消息的对象*/
	private BaseMessage message;

	public BaseMessage getMessage() {
		return message;
	}
	
}
