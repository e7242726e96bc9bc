/*
 * Exchanges the current token for a new one with one blocking DoctorService.refreshToken call on
 * the worker thread. A non-empty token from a successful response is saved with AuthUtils.update
 * and announced with an ACTION_AUTH broadcast limited to this package. Every other outcome (HTTP
 * error, failure body, null body or I/O error) is only logged.
 */
package com.garronor.privatedoctor.service.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garronor.doctor.provider.core.KCFActions;
import com.garronor.doctor.provider.dal.pojo.response.TokenResponse;
import com.landelin.doctor.util.AuthUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description : Refresh token
 */
public class RefreshTokenService extends IntentService {

    private static final String TAG = "RefreshTokenService";

    public RefreshTokenService() {
        super("refresh-token-service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        DoctorService doctorService = XRWrapper.createService(DoctorService.class);
        Call<TokenResponse> refreshTokenCall = doctorService.refreshToken();
        try {
            Response<TokenResponse> refreshTokenResponse = refreshTokenCall.execute();
            // Checks run from the outside in: HTTP status, then a non-null body, then the body's
            // success flag, then a non-empty token.
            if (refreshTokenResponse != null) {
                if (refreshTokenResponse.isSuccessful()) {
                    TokenResponse response = refreshTokenResponse.body();
                    if (response != null && response.isSuccess()) {
                        // This inner catch keeps an exception from AuthUtils.update or the
                        // broadcast inside the block, where it is logged.
                        try {
                            String token = response.getToken();
                            // An empty token leaves the stored one untouched and sends no
                            // broadcast.
                            if (!TextUtils.isEmpty(token)) {
                                AuthUtils.update(token);
                                // the processes' network settings still hold the old token
                                sendBroadcast(new Intent(KCFActions.ACTION_AUTH).setPackage(getPackageName()));
                            }
                        } catch (Exception e) {
                            Logger.w2Sys(TAG, e);
                        }
                    } else if (response != null) {
                        Logger.w2Sys(TAG, response.getMsg());
                    } else {
                        Logger.w2Sys(TAG, "Response Body is null.");
                    }
                } else {
                    Logger.w2Sys(TAG, refreshTokenResponse.message());
                }
            }
        } catch (IOException e) {
            Logger.w2Sys(TAG, e);
        }
    }

    /**
     * Unlike the other services' starters, this call is not wrapped in try, so an exception from
     * startService reaches the caller.
     */
    public static void refresh(Context context) {
        context.startService(new Intent(context, RefreshTokenService.class));
    }
}
