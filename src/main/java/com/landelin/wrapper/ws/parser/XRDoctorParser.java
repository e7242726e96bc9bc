/*
 * Merges a pushed doctor record into the logged-in user's view model and broadcasts certification
 * changes. Each of the two statuses, certify and auth-certify, is compared only when the push
 * carries it. A differing value is copied into the view model and added as an extra to one change
 * intent, and a move into status 3 also sends its own success broadcast. The change intent is sent
 * once if either status changed, the doctor is then stored, and onStored asks the doctor screens
 * to refresh.
 */
package com.landelin.wrapper.ws.parser;

import android.content.Intent;

import com.garronor.doctor.provider.BroadcastAction;
import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.doctor.util.AuthUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;

public class XRDoctorParser extends XRPacketParser {

    private static final String TAG = "XRDoctorParser";

    @Override
    protected void onStore(XRPacket packet) {
        Doctor doctor = (Doctor) packet.getData();

        DoctorViewModel doctorViewModel = ApplicationManager.getLoginUser();

        // The bind flag is copied only when the push includes it, so an absent value keeps the
        // current one.
        if (doctor.getXrBindNullable() != null) {
            doctorViewModel.setXrBind(doctor.isXrBind());
        }

        boolean changed = false;

        Intent intent = new Intent("com.garronor.ACTION_DOCTOR_CERTIFY_CHANGE");
        if (!doctor.isCeritfyStatusNull()
                && !ValueUtils.equals(Integer.valueOf(doctorViewModel.getCertifyStatus()), Integer.valueOf(doctor.getCertifyStatus()))) {
            // certify status 3: certification passed
            if (3 != doctorViewModel.getCertifyStatus() && 3 == doctor.getCertifyStatus()) {
                // With enabled 2, compareTo is negative and the NO_DOCTOR_CERTIFY_SUCCESS action
                // is sent. With enabled 1 or 0, the DOCTOR_CERTIFY_SUCCESS action is sent instead.
                if (Integer.valueOf(1).compareTo(doctor.getEnabled()) < 0)
                    XRWrapper.sendBroadcast(new Intent("com.garronor.ACTION_NO_DOCTOR_CERTIFY_SUCCESS"));
                else
                    XRWrapper.sendBroadcast(new Intent("com.garronor.ACTION_DOCTOR_CERTIFY_SUCCESS"));
            }

            intent.putExtra("NORMAL_CERTIFY", doctor.getCertifyStatus());
            doctorViewModel.setCertifyStatus(doctor.getCertifyStatus());
            changed = true;
        }


        if (!doctor.isAuthCertifyStatusNull()
                && !ValueUtils.equals(doctorViewModel.getAuthCertifyStatus(), doctor.getAuthCertifyStatus())) {
            // Same transition rule as for the certify status: only a move from a value other than
            // 3 to 3 broadcasts, here through the provider context rather than XRWrapper.
            if (3 != doctorViewModel.getAuthCertifyStatus().intValue() && 3 == doctor.getAuthCertifyStatus().intValue()) {
                KCFProvider.getContext().sendBroadcast(new Intent("com.garronor.ACTION_DOCTOR_AUTH_CERTIFY_SUCCESS"));
            }
            intent.putExtra("AUTH_CERTIFY", doctor.getAuthCertifyStatus());
            doctorViewModel.setAuthCertifyStatus(doctor.getAuthCertifyStatus());
            changed = true;
        }

        // One intent carries both extras, so a push that changes both statuses sends a single
        // broadcast.
        if (changed) {
            XRWrapper.sendBroadcast(intent);
        }
        // Stored after the comparisons above: the stored doctor is the logged-in user they compare with.
        AuthUtils.update(doctor);
    }

    /** Once stored, the screens that show the doctor (the doctor tab, certification) read it again. */
    @Override
    protected void onStored(XRPacket packet) {
        XRWrapper.sendBroadcast(new Intent(BroadcastAction.ACTION_REFRESH_DOCTOR_INFO));
    }
}
