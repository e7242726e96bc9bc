/*
 * Gives the application Context held by XRGlobalInstance, used here for Picasso loads.
 */
package com.garronor.privatedoctor.util;

import android.content.Context;

import com.garronor.privatedoctor.global.XRGlobalInstance;

public class ResourceUtil {

    public static Context getContext() {
        return XRGlobalInstance.getApplicationContext();
    }

}
