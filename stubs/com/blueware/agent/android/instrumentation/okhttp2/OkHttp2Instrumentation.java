package com.blueware.agent.android.instrumentation.okhttp2;

import com.squareup.okhttp.Request;

/**
 * Stand-in for the OneAPM (blueware) agent (not served): its instrumentation wrappers do the plain call, without measuring.
 */
public class OkHttp2Instrumentation {

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
