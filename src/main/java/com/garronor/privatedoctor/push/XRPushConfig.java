/*
 * Abstract source of the host app's settings and callbacks for the push layer: vendor credentials,
 * the stored platform, a Huawei binder, an intent builder, and sinks for events and logs. XRPush
 * reads getIntentBuilder from it and sends its log calls to log.
 */
package com.garronor.privatedoctor.push;

import android.content.Context;
import android.os.Bundle;

public abstract class XRPushConfig {
    public abstract Context getContext();

    public abstract String getExtra();

    public abstract String getMIAppId();

    public abstract String getMIAppKey();

    public abstract String getOPPOAppKey();

    public abstract String getOPPOAppSecret();

    public abstract PushPlatform getPushPlatform();

    public abstract HWBinder getHWBinder();

    public abstract void savePushPlatform(PushPlatform platform);

    public abstract void event(int event, Bundle bundle);

    public abstract long getLoginId();

    public abstract XRIntentBuilder getIntentBuilder();

    public abstract void onMessageReceived(Context context);

    public abstract void log(String tag, String text, Throwable ... t);
}
