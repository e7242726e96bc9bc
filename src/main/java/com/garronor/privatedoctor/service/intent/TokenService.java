/*
 * An IntentService holding a private helper that asks the UploadUtil singleton for its upload
 * signatures.
 */
package com.garronor.privatedoctor.service.intent;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.garronor.privatedoctor.network.toolbox.UploadUtil;

public class TokenService extends IntentService {
    public TokenService() {
        super("token-service");
    }

    /**
     * The queries run one after another: general, private, public, video, then XRCos.
     */
    private void updateToken() {
        UploadUtil.INSTANCE.querySignature();
        UploadUtil.INSTANCE.queryPrivateSignature();
        UploadUtil.INSTANCE.queryPublicSignature();
        UploadUtil.INSTANCE.queryVideoSignature();
        UploadUtil.INSTANCE.queryXRCosSignature();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

    }
}
