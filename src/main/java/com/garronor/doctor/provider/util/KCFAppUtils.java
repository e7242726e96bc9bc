/*
 * Provides a stable device identifier that is generated once and then cached in XRPreferences.
 */
package com.garronor.doctor.provider.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;

import java.util.UUID;

public class KCFAppUtils {

    private KCFAppUtils(){}


    /**
     * 获取设备ID
     */
    @SuppressLint("HardwareIds")
    public synchronized static String getDeviceId(Context context){
        // A stored id is returned as is; only the first call, or a call after the key is cleared,
        // reaches the system settings.
        String id = XRPreferences.getString(XRPreferencesKeys.KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)){
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An ANDROID_ID that is empty, made only of zeros, or equal to the listed constant
            // (ignoring case) is replaced by a random UUID.
            if(TextUtils.isEmpty(android_id)
                    || android_id.matches("^0+$")
                    || android_id.equalsIgnoreCase("9774d56d682e549c")){
                android_id = UUID.randomUUID().toString();
            }
            id = android_id;
            // Persisting the id here keeps later calls stable, including a random UUID;
            // synchronized stops two threads from both generating and saving different ids.
            XRPreferences.put(XRPreferencesKeys.KEY_DEVICE_ID, id);
        }
        return id;
    }

}
