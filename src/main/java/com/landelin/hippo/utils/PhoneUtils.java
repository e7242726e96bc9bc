package com.landelin.hippo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands phone jobs to the system apps.
 */
public class PhoneUtils {
    private PhoneUtils() {
    }

    /**
     * Opens the messaging app with the text written to phone; the user sends it.
     */
    public static void sendSms(Context context, String phone, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
