package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the old WeChat SDK (not served): a share/sign-in service is not rebuilt; WeChat is never reached here, so no request or answer arrives.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** @return whether the intent came from WeChat and was handed to the handler */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
