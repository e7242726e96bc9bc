/*
 * Broadcast receiver that stores a Huawei push token, delivered with ACTION_HW_TOKEN, in the
 * private "push.xml" preferences under "hw_token". Broadcasts with any other action, including
 * ACTION_UNREGISTER, are ignored, as are those with a null action.
 */
package com.garronor.privatedoctor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PushServiceReceiver extends BroadcastReceiver {

    public static final String ACTION_HW_TOKEN = "com.garronor.privatedoctor.ACTION_HW_TOKEN";
    public static final String EXTRA_HW_TOKEN = "HW_TOKEN";
    public static final String ACTION_UNREGISTER = "com.garronor.privatedoctor.PUSH_UNREGISTER";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_HW_TOKEN:
                String newToken = intent.getStringExtra(EXTRA_HW_TOKEN);
                // A missing or empty token is not saved, so any token stored earlier is kept.
                if (!TextUtils.isEmpty(newToken)) {
                    onSaveHWToken(context, newToken);
                }
                break;
            default:
                break;
        }
    }

    private void onSaveHWToken(Context context, String token) {
        SharedPreferences preferences = context.getSharedPreferences("push.xml", Context.MODE_PRIVATE);
        // apply() writes asynchronously, so a read made right after this may briefly still see the
        // old value.
        preferences.edit().putString("hw_token", token).apply();
    }

    private String getHWToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("push.xml", Context.MODE_PRIVATE);
        // Reads the same file and key that onSaveHWToken writes, and gives null until a token has
        // been saved.
        return preferences.getString("hw_token", null);
    }
}
