package com.garronor.privatedoctor.main.activity.webcommon;

import android.webkit.JavascriptInterface;

/**
 * The object a web page reaches as "LandeLinJSBridge": call(stuff) runs a plain command,
 * invoke(method, json[, callback]) a method with JSON data, answering through the callback.
 */
public interface LandeLinJSBridge {

    @JavascriptInterface
    void call(String stuff);

    @JavascriptInterface
    void invoke(String method, String dataJson);

    @JavascriptInterface
    void invoke(String method, String dataJson, String callback);
}
