/*
 * Static entry point over a single XRPushManager and the application context, both set by init.
 * Every other method checks the manager first and does nothing or returns null when it is missing,
 * so init must run before any of them. Intent requests go to the config's XRIntentBuilder together
 * with the manager's current platform, and log calls go to the config's log method.
 */
package com.garronor.privatedoctor.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class XRPush {
    private static final String TAG = "XRPush";
    private static Context mApplicationContext;
    private static XRPushManager mManager;

    public static void init(Context context, XRPushConfig config) {
        // Only the application context is kept, so holding it in a static field does not keep a
        // caller's Activity alive.
        mApplicationContext = context.getApplicationContext();
        // Calling init again replaces the manager and its config.
        mManager = new XRPushManager(config);
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    public static XRPushManager getManager() {
        return mManager;
    }

    public static void setPlatform(PushPlatform platform) {
        log(XRAction.LOG, "Platform=" + platform);
        if (mManager != null) {
            mManager.setPlatform(platform);
        }
    }

    public void register() {
        if (mManager != null) {
            mManager.register();
        }
    }

    public static void unregister() {
        if (mManager != null) {
            mManager.unregister();
        }
    }

    public static void visible(boolean showDetail) {
        if (mManager != null) {
            mManager.visible(showDetail);
        }
    }

    public static Intent getIntent(Bundle bundle) {
        if (mManager == null) {
            return null;
        }
        // The builder comes from the config and may be null, in which case no Intent is produced.
        XRIntentBuilder builder = getManager().getConfig().getIntentBuilder();
        if (builder != null) {
            return builder.build(mApplicationContext, getManager().getPlatform(), bundle);
        }
        return null;
    }

    public static Intent getIntent(JSONObject object) {
        if (mManager == null) {
            return null;
        }
        XRPushConfig config = getManager().getConfig();
        if (config != null) {
            XRIntentBuilder builder = config.getIntentBuilder();
            if (builder != null) {
                return builder.build(getApplicationContext(), getManager().getPlatform(), object);
            }
        }
        return null;
    }

    /**
     * Messages are dropped before init or when the config is null; otherwise the action's name
     * becomes the log tag.
     */
    public static void log(XRAction action, String text, Throwable ... t) {
        if (mManager == null) {
            return;
        }
        XRPushConfig config = getManager().getConfig();
        if (config != null) {
            config.log(action.name(), text, t);
        }
    }

    /**
     * The token is handed to the manager's onToken; before init it is dropped.
     */
    public static void onHWToken(String token) {
        if (mManager != null) {
            mManager.onToken(token);
        }
    }
}
