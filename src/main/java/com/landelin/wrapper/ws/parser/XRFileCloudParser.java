/*
 * Routes a signed file-cloud token to storage according to the packet's bucket name. The bucket
 * picks one of five preference keys, each written by a matching save method that skips empty
 * signs. The private, public and xrcos buckets also publish the sign to a shared Values holder.
 */
package com.landelin.wrapper.ws.parser;

import android.text.TextUtils;

import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.ws.field.XRFileCloudField;
import com.landelin.doctor.value.Values;
import com.landelin.hippo.service.network.Expirable;
import com.landelin.hippo.service.network.ExpirationPolicy;
import com.landelin.hippo.utils.string.TimeUtils;
import com.landelin.wrapper.ws.XRPacket;

public class XRFileCloudParser extends XRPacketParser {

    @Override
    protected void onStore(XRPacket packet) {
        XRFileCloudField field = (XRFileCloudField) packet.getData();
        // The bucket is matched without regard to case, and a null bucket becomes the empty
        // string, so "Public" reaches the public case and null falls to the default.
        switch ((field.getBucket() == null ? "" : field.getBucket()).toLowerCase()) {
            case "private":
                savePrivateSign(field.getSign());
                // The Values holder is set even when the sign is null or empty, while the
                // preference write just above is skipped in that case.
                Values.signaturePrivate.setValue(field.getSign());
                break;
            case "public":
                savePublicSign(field.getSign());
                Values.signaturePublic.setValue(field.getSign());
                break;
            case "video":
                // Video signs are kept only in preferences, with no Values holder.
                saveVideoSign(field.getSign());
                break;
            case "xrcos":
                saveXRCosSign(field.getSign());
                Values.signatureXRCOS.setValue(field.getSign());
                break;
            default:
                // Any other bucket is treated as the image bucket
                saveImageSign(field.getSign());
                break;

        }
    }

    private void saveImageSign(String sign) {
        if (!TextUtils.isEmpty(sign)) {
            // The sign is wrapped with a policy of three times TimeUtils.getOneHour(), and the
            // value read back from the wrapper is what the preference key receives.
            Expirable<String> expirable = new Expirable<>(sign, new ExpirationPolicy(TimeUtils.getOneHour() * 3));
            XRPreferences.put(XRPreferencesKeys.KEY_IMAGE_SIGNATURE, expirable.getValue());
        }

    }

    private void savePrivateSign(String sign) {
        if (!TextUtils.isEmpty(sign)) {
            Expirable<String> expirable = new Expirable<>(sign, new ExpirationPolicy(TimeUtils.getOneHour() * 3));
            XRPreferences.put(XRPreferencesKeys.KEY_PRIVATE_SIGNATURE, expirable.getValue());
        }
    }

    private void savePublicSign(String sign) {
        if (!TextUtils.isEmpty(sign)) {
            Expirable<String> expirable = new Expirable<>(sign, new ExpirationPolicy(TimeUtils.getOneHour() * 3));
            XRPreferences.put(XRPreferencesKeys.KEY_PUBLIC_SIGNATURE, expirable.getValue());
        }
    }

    private void saveVideoSign(String sign) {
        if (!TextUtils.isEmpty(sign)) {
            Expirable<String> expirable = new Expirable<>(sign, new ExpirationPolicy(TimeUtils.getOneHour() * 3));
            XRPreferences.put(XRPreferencesKeys.KEY_VIDEO_SIGNATURE, expirable.getValue());
        }
    }

    private void saveXRCosSign(String sign) {
        if (!TextUtils.isEmpty(sign)) {
            Expirable<String> expirable = new Expirable<>(sign, new ExpirationPolicy(TimeUtils.getOneHour() * 3));
            XRPreferences.put(XRPreferencesKeys.KEY_XRCOS_SIGNATURE, expirable.getValue());
        }
    }


}
