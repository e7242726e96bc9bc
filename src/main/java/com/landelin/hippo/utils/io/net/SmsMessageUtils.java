/*
 * Opens a messaging app with the recipient and body prefilled, using an ACTION_SENDTO intent on an
 * smsto URI; the message itself is not sent here.
 */
package com.landelin.hippo.utils.io.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SmsMessageUtils {

    public static void sendTextMessage(Context context, String phoneNumber, String message) {
        Uri smsToUri = Uri.parse(String.format("smsto:%s", phoneNumber));
        Intent sentIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sentIntent.putExtra("sms_body", message);
        context.startActivity(sentIntent);
    }

}
