/*
 * Shows toasts through one static Toast, built on first use with the application context and the
 * zy_layout_toast view. Every call reuses it and replaces its text and duration before showing, so
 * no second Toast object is ever created.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.landelin.zy.R;

public class ZYToast {
    private static Toast sToast;

    public static void show(Context context, CharSequence message, int duration) {
        makeText(context, message, duration).show();
    }

    public static void show(Context context, CharSequence message) {
        makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private static Toast makeText(@NonNull Context context, @NonNull CharSequence message, int duration) {
        Toast toast = getToast(context);
        // Toast.setText writes into the view with id android.R.id.message, so the custom layout
        // needs a TextView with that id.
        toast.setText(message);
        toast.setDuration(duration);
        return toast;
    }

    private static Toast getToast(Context context) {
        if (sToast == null) {
            sToast = new Toast(context.getApplicationContext());
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            sToast.setView(inflater.inflate(R.layout.zy_layout_toast, null));
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        return sToast;
    }

}
