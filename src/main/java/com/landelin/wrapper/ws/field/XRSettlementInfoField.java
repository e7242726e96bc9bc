/*
 * Empty subclass that fixes XRResults' type argument to SettlementInfoPacket.
 */
package com.landelin.wrapper.ws.field;

import com.landelin.wrapper.ws.XRResults;
import com.landelin.wrapper.ws.packet.SettlementInfoPacket;

public class XRSettlementInfoField extends XRResults<SettlementInfoPacket> {



}
