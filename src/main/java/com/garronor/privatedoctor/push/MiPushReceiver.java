/*
 * Handles Xiaomi push callbacks. Registration success links the device to the user account, built
 * as config.getExtra() plus the login id. Account success enables push. A tapped notification
 * opens the Activity built from its JSON content. An arrived notification with non-zero "p" and a
 * "pushId" is reported as a receive event. Pass-through messages are only logged.
 */
package com.garronor.privatedoctor.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushReceiver extends PushMessageReceiver {

    private static final String TAG = "MIPushReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushLogger.i(TAG, message.toString());
        XRPush.log(XRAction.LOG, "onReceivePassThroughMessage");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushLogger.i(TAG, message.toString());
        XRPushManager.messageReceived();
        String content = message.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                Intent intent = XRPush.getIntent(json);
                if (intent != null) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an
                    // Activity.
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } catch (JSONException e) {
                PushLogger.w(TAG, e);
                XRPush.log(XRAction.LOG, "onNotificationMessageClicked", e);
            }
        } else {
            PushLogger.w(TAG, "Content is empty.");
            XRPush.log(XRAction.LOG, "Content is empty.");
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushLogger.i(TAG, message.toString());
        XRPushManager.messageReceived();
        String content = message.getContent(); // json content
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                // getInt throws JSONException when "p" is missing, so that content is logged and
                // no event is sent. When "p" is 0, or "pushId" is absent, no event is sent.
                int p = json.getInt("p");
                if (p != 0 && json.has("pushId")) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("pushId", json.getLong("pushId"));
                    XRPushManager.event(XRPushEvent.EVENT_RECEIVE, bundle);
                }
            } catch (JSONException e) {
                XRPush.log(XRAction.LOG, "JSON Exception: " + content, e);
            }
        } else {
            XRPush.log(XRAction.LOG, "Content is empty.");
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        PushLogger.i(TAG, message.toString());
        String command = message.getCommand();
        switch (command) {
            case MiPushClient.COMMAND_SET_ACCOUNT:
                if (message.getResultCode() == ErrorCode.SUCCESS) {
                    MiPushClient.enablePush(XRPush.getApplicationContext());
                    XRPush.log(XRAction.USER_ACCOUNT_SUCCESS, "setUserAccount success");
                } else {
                    XRPush.log(XRAction.USER_ACCOUNT_FAILURE, "setUserAccount failure");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        PushLogger.i(TAG, message.toString());
        String command = message.getCommand();
        XRPushConfig config = XRPush.getManager().getConfig();
        switch (command) {
            case MiPushClient.COMMAND_REGISTER:
                // Needs both a config and a successful registration. Otherwise the whole message
                // is logged as an error.
                if (config != null && message.getResultCode() == ErrorCode.SUCCESS) {
                    long loginId = config.getLoginId();
                    // getLoginId returns -1 when nobody is logged in, so the account is only set
                    // for a real positive id.
                    if (loginId > 0) {
                        config.getExtra();
                        // The account is the prefix plus the id. For login id 42 this gives
                        // "test42" in the test environment and "42" otherwise.
                        MiPushClient.setUserAccount(context, config.getExtra() + loginId, null);
                    } else {
                        XRPush.log(XRAction.ERROR, "error: LoginId is invalidate: " + loginId);
                    }
                } else {
                    XRPush.log(XRAction.ERROR, "error: " + message);
                }
                break;
            default:
                break;
        }
    }
}
