/*
 * Contract for turning a push payload into an Intent. XRPush picks the overload by payload type
 * and passes in the current platform, and implementations may return null.
 */
package com.garronor.privatedoctor.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public interface XRIntentBuilder {
    Intent build(Context context, PushPlatform platform, Bundle bundle);
    Intent build(Context context, PushPlatform platform, JSONObject object);
}
