/*
 * Opens the websocket through XRWrapper for any broadcast received; the intent's action is never
 * checked.
 */
package com.garronor.privatedoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landelin.wrapper.XRWrapper;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //设备启动
        XRWrapper.wsConnect();
    }
}
