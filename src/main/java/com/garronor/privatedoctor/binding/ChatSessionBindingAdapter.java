/*
 * Binds a chat session's send status to a leading icon on its text view, and its top flag to the
 * view's activated state.
 */
package com.garronor.privatedoctor.binding;

import android.content.res.Resources;
import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class ChatSessionBindingAdapter {

    @BindingAdapter("chat_session_status")
    public static void setChatSessionStatus(TextView textView, Integer status) {
        // Status 1 shows the sending icon. Status 2 falls through to 400, and both show the resend
        // icon. Any other value removes the icon, so a reused view does not keep an old one.
        switch (status) {
            case 1:
                Resources resources = textView.getResources();
                if (resources != null) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ico_chat_message_view_sending), null, null, null);
                }
                break;

            case 2:

            case 400:
                resources = textView.getResources();
                if (resources != null) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.resend_icon), null, null, null);
                }
                break;
            default:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;

        }
    }


    @BindingAdapter("chat_session_top")
    public static void setChatSessionTop(View view, Boolean top) {
        // The Boolean is unboxed into the activated state, which state-list drawables can use to
        // style the view.
        view.setActivated(top);
    }
}
