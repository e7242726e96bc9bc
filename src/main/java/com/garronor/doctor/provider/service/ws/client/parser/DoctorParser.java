/*
 * Applies an incoming doctor record to the logged-in user's view model before storage, and
 * broadcasts intents when certification states change. The XR-bind flag and the two certify
 * statuses are copied only when the packet carries them. A status change always sends an ordered
 * change broadcast. A move into status 3 from another value also sends a success broadcast. Once
 * the packet is stored, a refresh broadcast follows.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.content.Intent;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.Doctor;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

/**
 * Describe: doctor parser.
 *
 */
public class DoctorParser extends PacketParser {

    @Override
    public void onPreStorePacket(Packet packet) {

        Doctor newDoctor = (Doctor) packet.getData();
        // Changes are written into this shared login-user object, and it is also the baseline the
        // incoming statuses are compared against.
        DoctorViewModel oldDoctor = ApplicationManager.getLoginUser();

        Logger.d("DoctorParser","New: " + newDoctor.toString());
        Logger.d("DoctorParser","Old: " + oldDoctor.toString());

        // A null nullable value means the field was absent, so the cached flag is kept.
        if(newDoctor.getXrBindNullable() != null) {
            oldDoctor.setXrBind(newDoctor.isXrBind());
        }
        newDoctor.sysncBadgeStr();

        if(!newDoctor.isCeritfyStatusNull() && !ValueUtils.equals(oldDoctor.getCertifyStatus(), newDoctor.getCertifyStatus())) {
            // Success fires only on a move into 3. Example: 1 to 3 sends it, 3 to 3 cannot reach
            // here, and 3 to 1 sends only the change intent. An enabled value above 1 picks the
            // other success action.
            if(3 != oldDoctor.getCertifyStatus() && 3 == newDoctor.getCertifyStatus()){
                if(newDoctor.getEnabled() > 1){
                    BaseGlobalInstance.sendBroadcast(new Intent("com.garronor.ACTION_NO_DOCTOR_CERTIFY_SUCCESS"));
                } else {
                    BaseGlobalInstance.sendBroadcast(new Intent("com.garronor.ACTION_DOCTOR_CERTIFY_SUCCESS"));
                }
            }
            // Sent for every change of this status. The extra carries the new value under
            // NORMAL_CERTIFY.
            Intent intent = new Intent("com.garronor.ACTION_DOCTOR_CERTIFY_CHANGE");
            intent.putExtra("NORMAL_CERTIFY", newDoctor.getCertifyStatus());
            BaseGlobalInstance.sendOrderedBroadcast(intent,null);
            // The cached status is updated after the broadcasts, so the same value arriving again
            // sends nothing.
            oldDoctor.setCertifyStatus(newDoctor.getCertifyStatus());
        }

        // Same rules for the auth certify status, with its own success action and the AUTH_CERTIFY
        // extra.
        if(!newDoctor.isAuthCertifyStatusNull() && !ValueUtils.equals(oldDoctor.getAuthCertifyStatus(), newDoctor.getAuthCertifyStatus())) {
            if(3 != oldDoctor.getAuthCertifyStatus() && 3 == newDoctor.getAuthCertifyStatus()){
                BaseGlobalInstance.sendBroadcast(new Intent("com.garronor.ACTION_DOCTOR_AUTH_CERTIFY_SUCCESS"));
            }
            Intent intent = new Intent("com.garronor.ACTION_DOCTOR_CERTIFY_CHANGE");
            intent.putExtra("AUTH_CERTIFY", newDoctor.getAuthCertifyStatus());
            BaseGlobalInstance.sendOrderedBroadcast(intent,null);
            oldDoctor.setAuthCertifyStatus(newDoctor.getAuthCertifyStatus());
        }

    }

    @Override
    protected void onPacketStored(Packet packet) {
        // The refresh broadcast is sent after the base class's stored-packet handling.
        super.onPacketStored(packet);
        BaseGlobalInstance.sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_DOCTOR_INFO"));
    }

}
