/*
 * Sends the user back to the login screen on the logout action, passing any err_message extra to
 * LoginActivity, then unregisters push through XRPush. Intents with an empty or missing action,
 * and any other action, are ignored.
 */
package com.garronor.privatedoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garronor.privatedoctor.activities.doctor.login.LoginActivity;
import com.garronor.privatedoctor.push.XRPush;

/**
 * 注销广播接收器.
 *
 */
public class LogoutReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if(TextUtils.isEmpty(action))
            return;
        switch (action) {
            case "com.garronor.privatedoctor.LOGOUT":
                Bundle extras = intent.getExtras();
                // Missing extras give a null message rather than an exception. The two flags
                // replace the whole back stack with the login screen.
                Intent logoutIntent = LoginActivity.newIntent(context, extras != null ? extras.getString("err_message") : null)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(logoutIntent);
                XRPush.unregister();
                break;
            default:
                break;
        }
    }
}
