package auth.sdk.core.api.callback;

import org.json.JSONObject;

/**
 * Stand-in for the carrier sign-in SDK (not served): a sign-in service is not rebuilt, so this only lets the code run.
 */
public interface TokenListener {

    void onTokenResult(JSONObject result);
}
