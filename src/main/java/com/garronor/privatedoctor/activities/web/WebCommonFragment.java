/*
 * The WebFragment that WebCommonActivity puts in its content. It is created with the activity's
 * extras as arguments. On MSG_BACK it goes back in page history, or closes the screen, through
 * goBack; other messages are ignored.
 */
package com.garronor.privatedoctor.activities.web;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * The web fragment of the web activities: takes their messages (back).
 */
public class WebCommonFragment extends WebFragment implements Transmitable {

    public static Fragment newInstance(Context context, Bundle arguments) {
        return Fragment.instantiate(context, WebCommonFragment.class.getName(), arguments);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == MSG_BACK) {
            goBack();
        }
    }
}
