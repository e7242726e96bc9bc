/*
 * Builds, without showing, a centred toast whose view is the icon_toast layout; make fills it, and
 * makeText and makeToast return exactly what make returns for the same arguments, so the caller
 * must call show().
 */
package com.garronor.privatedoctor.customview.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.privatedoctor.R;

/** A toast in the middle of the screen with an icon above its text. */
public class IconToast {

    public static Toast make(Context context, CharSequence text, int duration, int iconRes) {
        View view = LayoutInflater.from(context).inflate(R.layout.icon_toast, null);
        ImageView icon = (ImageView) view.findViewById(R.id.icon_toast_iv);
        // An iconRes of 0 removes the icon from the layout (GONE, not just invisible), so the text
        // stands alone.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.icon_toast_tv)).setText(text);
        // The toast holds the application context, while the layout is inflated from the caller's
        // context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static Toast makeText(Context context, CharSequence text, int duration, int iconRes) {
        return make(context, text, duration, iconRes);
    }

    public static Toast makeToast(Context context, CharSequence text, int duration, int iconRes) {
        return make(context, text, duration, iconRes);
    }
}
