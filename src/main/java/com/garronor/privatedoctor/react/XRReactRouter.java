/*
 * Lets the script side navigate: push opens a route on the current activity, and pop finishes that
 * activity.
 */
package com.garronor.privatedoctor.react;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.garronor.privatedoctor.activities.common.Route;

public class XRReactRouter extends ReactContextBaseJavaModule {

    public XRReactRouter(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void push(String route) {
        Activity activity = getCurrentActivity();
        // With no current activity, both push and pop do nothing.
        if (activity != null) {
            // The route string is passed unchanged to Route.to.
            Route.to(activity, route);
        }
    }

    @ReactMethod
    public void pop() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public String getName() {
        return "XRReactRouter";
    }

}
