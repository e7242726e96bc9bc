/*
 * Handles Huawei push callbacks for tokens, notification events, messages and push state. A
 * non-empty token goes to XRPush. A notification tap or button click marks a message as received
 * and opens the Activity that XRPush builds from the extras. A data message that carries a pushId
 * in its "pushMsg" extra is reported as a receive event. Everything else is only logged.
 */
package com.garronor.privatedoctor.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;

import java.util.Arrays;

import org.json.JSONArray;

public class HwPushReceiver extends PushReceiver {
    private static final String TAG = "HWPushReceiver";

    @Override
    public void onToken(Context context, String token) {
        PushLogger.i(TAG, "onToken=" + token);
        // The XRPush log gets a masked token, while PushLogger above gets the full value.
        XRPush.log(XRAction.LOG, "onToken=***");
        if (!TextUtils.isEmpty(token)) {
            XRPush.onHWToken(token);
        } else {
            XRPush.log(XRAction.EMPTY_TOKEN, token);
        }
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        PushLogger.i(TAG, "onToken=" + token + "/" + extras);
        XRPush.log(XRAction.LOG, "onToken=***/" + extras);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        PushLogger.i(TAG, "onEvent=" + event + "/" + extras);
        XRPush.log(XRAction.LOG, "onEvent=" + event);
        // Only opens and button clicks launch a screen. Other events are only logged.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            XRPushManager.messageReceived();
            Intent intent = XRPush.getIntent(extras);
            if (intent != null) {
                // The receiver's context is not an Activity, so Android needs
                // FLAG_ACTIVITY_NEW_TASK to start one from it.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        PushLogger.i(TAG, "onPushMsg=" + Arrays.toString(msg) + "/" + extras);
        XRPush.log(XRAction.LOG, "onPushMsg=***");
        // Reads a JSON array from the "pushMsg" extra. PushUtils.parse turns it into a map, and
        // the "pushId" string becomes a long.
        String json = extras.getString("pushMsg");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                String pushId = (String) PushUtils.parse(array).get("pushId");
                Bundle bundle = new Bundle();
                bundle.putLong("pushId", Long.parseLong(pushId));
                XRPushManager.event(XRPushEvent.EVENT_RECEIVE, bundle);
            } catch (Exception e) {
                PushLogger.w(TAG, e);
                XRPush.log(XRAction.LOG, "onPushMsg", e);
            }
        }
        return super.onPushMsg(context, msg, extras);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        PushLogger.i(TAG, "onPushMsg=" + Arrays.toString(msg) + "/" + token);
        XRPush.log(XRAction.LOG, "onPushMsg=**");
    }

    @Override
    public void onPushState(Context context, boolean state) {
        PushLogger.i(TAG, "onPushState=" + state);
        XRPush.log(XRAction.LOG, "onPushState=" + state);
        // A false state is also recorded as a bind failure.
        if (!state) {
            XRPush.log(XRAction.BIND_RESULT_FAILURE, "onPushState=" + state);
        }
    }
}
