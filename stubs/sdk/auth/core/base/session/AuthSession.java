package sdk.auth.core.base.session;

import android.content.Context;

import auth.sdk.core.api.callback.TokenListener;

/**
 * Stand-in for the carrier sign-in SDK (not served): a sign-in service is not rebuilt, so this only lets the code run.
 * The carrier's token service can't be had, so a token request ends with no result (null).
 */
public class AuthSession {

    private static AuthSession sInstance;

    private boolean active = true;

    public static synchronized AuthSession getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthSession();
        }
        return sInstance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void requestToken(String localId, String localKey, TokenListener listener) {
        listener.onTokenResult(null);
    }
}
