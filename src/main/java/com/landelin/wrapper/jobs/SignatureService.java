package com.landelin.wrapper.jobs;

import android.app.IntentService;
import android.content.Intent;

import com.garronor.privatedoctor.network.toolbox.UploadUtil;

/**
 * Refreshes the upload signatures, as SignJobService does on its schedule. Callers ask with the
 * extra "bucket" = "all", the only bucket asked for, so every signature is queried again.
 */
public class SignatureService extends IntentService {

    public SignatureService() {
        super("SignatureService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UploadUtil.INSTANCE.querySignature();
        UploadUtil.INSTANCE.queryPublicSignature();
        UploadUtil.INSTANCE.queryPrivateSignature();
        UploadUtil.INSTANCE.queryVideoSignature();
        UploadUtil.INSTANCE.queryXRCosSignature();
    }
}
