package com.garronor.privatedoctor.customview.toast;

import android.content.Context;
import android.widget.Toast;

/** A short message in the middle of the screen, for input that cannot be saved. */
public class MessageToast {

    public static void show(Context context, String message) {
        IconToast.make(context, message, Toast.LENGTH_SHORT, 0).show();
    }
}
