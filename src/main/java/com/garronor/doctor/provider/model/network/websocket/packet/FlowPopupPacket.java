/*
 * Websocket packet holding a popup as a string-keyed map; getData and getPopup return the same
 * map, the first typed and the second raw.
 */
package com.garronor.doctor.provider.model.network.websocket.packet;

import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.HashMap;

public class FlowPopupPacket extends Packet {
    private static final String TAG = FlowPopupPacket.class.getSimpleName();

    private HashMap<String,Object> popup;

    public HashMap getPopup() {
        return popup;
    }

    @Override
    public HashMap<String,Object> getData() {
        return popup;
    }
}
