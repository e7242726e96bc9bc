/*
 * Turns a scores packet into an AlertMessage and offers it to XRLocalService.POP_PACKETS, then
 * posts EVENT_REMINDER_FINISH, so the message is already queued when the event goes out.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.pojo.AlertMessage;
import com.garronor.doctor.provider.ws.field.XRScoresField;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRLocalService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

/**
 * 系统消息提醒
 */
public class XRScoresParser extends XRPacketParser {

    @Override
    protected boolean onPreStore(XRPacket xrPacket) {
        XRScoresField xrScoresField = (XRScoresField) xrPacket.getData();
        if (xrScoresField != null) {
            XRLocalService.POP_PACKETS.offer(new AlertMessage(xrScoresField));
            XREventBufferHandler.post(XRStanza.EVENT_REMINDER_FINISH);
        }
        // The same false is returned whether or not the packet carried data.
        return false;
    }


}
