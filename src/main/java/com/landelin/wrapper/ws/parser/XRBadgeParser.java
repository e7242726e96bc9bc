/*
 * Handles badge packets by wrapping a non-null Badge in an AlertMessage, queuing it on POP_PACKETS
 * for display and posting the reminder-finished event; onPreStore returns false in every case.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.pojo.AlertMessage;
import com.garronor.doctor.provider.dal.pojo.Badge;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRLocalService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

public class XRBadgeParser extends XRPacketParser {

    @Override
    protected boolean onPreStore(XRPacket packet) {
        Badge badge = (Badge) packet.getData();
        if (badge != null) {
            XRLocalService.POP_PACKETS.offer(new AlertMessage(badge));//显示提醒
            XREventBufferHandler.post(XRStanza.EVENT_REMINDER_FINISH);
        }
        return false;
    }
}
