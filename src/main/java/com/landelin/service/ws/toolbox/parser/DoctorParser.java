/*
 * Compares the incoming Doctor record with the logged-in user's cached view model and announces
 * certification changes through broadcasts before handing the packet to the superclass.
 * Certification broadcasts fire only when either the normal or the auth status differs. A
 * refresh-info broadcast follows every packet, and after storing a further broadcast reports the
 * database change.
 */
package com.landelin.service.ws.toolbox.parser;

import android.content.Intent;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.Doctor;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.wangjie.androidbucket.application.ABApplication;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;

/**
 * obtain information of self
 */
public class DoctorParser extends PacketParser {

    @Override
    protected boolean onPacketDeserialized(Packet packet) {
        Doctor doctor = (Doctor) packet.getData();
        DoctorViewModel origin = ApplicationManager.getLoginUser();
        Logger.d("DoctorParser","New: " + doctor.toString());
        Logger.d("DoctorParser","Old: " + origin.toString());

        if (origin.getCertifyStatus() != doctor.getCertifyStatus() ||
                origin.getAuthCertifyStatus() != doctor.getAuthCertifyStatus()) {
            // status 3: certification succeeded
            if (3 != origin.getCertifyStatus()
                && 3 == doctor.getCertifyStatus()) {
                // A successful normal certification sends one of two actions, depending on whether
                // enabled is above 1.
                if (doctor.getEnabled().intValue() > 1) {
                    ABApplication.getInstance().sendBroadcast(
                    new Intent("com.garronor.ACTION_NO_DOCTOR_CERTIFY_SUCCESS"));
                } else {
                    ABApplication.getInstance().sendBroadcast(
                            new Intent("com.garronor.ACTION_DOCTOR_CERTIFY_SUCCESS"));
                }
            }

            if (3 != origin.getAuthCertifyStatus().intValue()
                    && 3 == doctor.getAuthCertifyStatus().intValue()) {
                ABApplication.getInstance().sendBroadcast(
                        new Intent("com.garronor.ACTION_DOCTOR_AUTH_CERTIFY_SUCCESS"));
            }

            // The change broadcast is ordered and carries both new status values as NORMAL_CERTIFY
            // and AUTH_CERTIFY, so receivers get it one at a time.
            Intent changeBroadcast = new Intent("com.garronor.ACTION_DOCTOR_CERTIFY_CHANGE");
            changeBroadcast.putExtra("NORMAL_CERTIFY", doctor.getCertifyStatus());
            changeBroadcast.putExtra("AUTH_CERTIFY", doctor.getAuthCertifyStatus());
            ABApplication.getInstance().sendOrderedBroadcast(changeBroadcast, null);
        }
        ABApplication.getInstance().sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_DOCTOR_INFO"));
        return super.onPacketDeserialized(packet);
    }

    @Override
    protected void onPacketStored(Packet packet) {
        // The database-change broadcast is sent only after the superclass's onPacketStored has
        // run.
        super.onPacketStored(packet);
        ABApplication.getInstance().sendBroadcast(new Intent("com.garronor.ACTION_DOCTOR_CERTIFY_CHANGE_DB"));
    }
}
