/*
 * Turns an incoming alert packet into a pop-up: when the packet carries an XRAlertField, it queues
 * an AlertMessage on the shared POP_PACKETS queue and posts the reminder-finished event.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.pojo.AlertMessage;
import com.garronor.doctor.provider.ws.field.XRAlertField;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRLocalService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

/**
 * 消息提醒解析
 */
public class XRAlertParser extends XRPacketParser {

    @Override
    protected boolean onPreStore(XRPacket packet) {
        XRAlertField alert = (XRAlertField) packet.getData();
        if (alert != null) {
            XRLocalService.POP_PACKETS.offer(new AlertMessage(alert));//显示提醒
            XREventBufferHandler.post(XRStanza.EVENT_REMINDER_FINISH);
        }
        // This is false whether or not the packet held data.
        return false;
    }
}
