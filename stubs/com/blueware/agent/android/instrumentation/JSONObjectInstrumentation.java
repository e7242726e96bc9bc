package com.blueware.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the OneAPM (blueware) agent (not served): its instrumentation wrappers do the plain call, without measuring.
 */
public class JSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
