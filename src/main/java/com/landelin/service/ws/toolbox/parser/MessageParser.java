/*
 * Once the base class has stored a chat message, sends an ACK request carrying that message's guid
 * through the WebSocket controller.
 */
package com.landelin.service.ws.toolbox.parser;

import com.garronor.doctor.provider.dal.pojo.BaseMessage;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.ProviderService;
import com.landelin.service.ws.Request;
import com.landelin.service.ws.Stanza;

/**
 * 聊天消息解析器
 * 
 */
public class MessageParser extends PacketParser {
	
	private static final String TAG = MessageParser.class.getSimpleName();

	@Override
	protected void onPacketStored(Packet packet) {
		//发送回执消息
		try {
			BaseMessage message = (BaseMessage)packet.getData();
			ProviderService.getInstance().getWSController().send(
					Request.with(Stanza.ACK)
					.guid(message.getGuid())
					.serialize()
			);
		} catch (Exception e) {
			// Any failure, such as data that is not a BaseMessage or a failed send, is only
			// logged, and the stored message is kept.
			Logger.e(TAG, e);
		}
	}
}
