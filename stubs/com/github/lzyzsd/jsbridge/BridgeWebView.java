// Stand-in for BridgeWebView (com.github.lzyzsd:jsbridge, not served): a WebView whose page calls
// native handlers registered by name. The page navigates to
// jsbridge://<handler>/<callbackId>?data=<text>; the answer comes back as
// JSBridge.onReply('<callbackId>', "<answer>") in the page.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String SCHEME = "jsbridge";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler == null) {
            mHandlers.remove(name);
        } else {
            mHandlers.put(name, handler);
        }
    }

    /** Runs the handler a bridge url names; returns false when the url is no bridge call. */
    boolean dispatch(String url) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        BridgeHandler handler = mHandlers.get(uri.getHost());
        final String callbackId = uri.getLastPathSegment();
        if (handler != null) {
            handler.handler(uri.getQueryParameter("data"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    final String js = "javascript:JSBridge.onReply(" + JSONObject.quote(callbackId)
                            + "," + JSONObject.quote(data == null ? "" : data) + ")";
                    post(new Runnable() {
                        @Override
                        public void run() {
                            loadUrl(js);
                        }
                    });
                }
            });
        }
        return true;
    }
}
