package com.garronor.privatedoctor.customview.toast;

import android.content.Context;
import android.widget.Toast;

/** Shows a short toast, with an icon when one is given. */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text, int iconRes) {
        IconToast.make(context, text, Toast.LENGTH_SHORT, iconRes).show();
    }
}
