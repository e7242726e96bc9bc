package com.landelin.hippo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one showing instead of queueing
 * behind it.
 */
public class XRToast {
    @SuppressLint("StaticFieldLeak")
    private static Toast sToast;

    private XRToast() {
    }

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void show(Context context, String message, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), message, duration);
        sToast.show();
    }
}
