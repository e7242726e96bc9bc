/*
 * Carries a list of support messages; the list is exposed by a getter only, and no setter exists
 * in this class.
 */
package com.landelin.service.ws.toolbox.packet;

import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.io.Serializable;
import java.util.List;

public class SupportMessagePacket extends Packet implements Serializable {

    private static final String TAG = "SupportMessagePacket";

    private List<SupportMessage> supportMessageList;

    public List<SupportMessage> getSupportMessageList() {
        return supportMessageList;
    }
}
