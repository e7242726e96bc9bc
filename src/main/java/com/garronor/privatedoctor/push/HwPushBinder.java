/*
 * Registers and removes a device's push token with the app's backend through a Retrofit service
 * built by XRWrapper. Each method checks its precondition, sends the token together with a
 * platform code and the device id, and handles the reply asynchronously through enqueue, so
 * callers never block and never see the result. The Huawei pair sends platform code 1 whatever os
 * is passed in. The OPPO pair forwards the caller's os value. Only a completed Huawei bind
 * switches on receipt of normal Huawei push messages.
 */
package com.garronor.privatedoctor.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.HwPushService;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HwPushBinder implements HWBinder {

    private static final String TAG = "HwPushBinder";

    /**
     * Kept only so each request can read the device id.
     */
    private Context mContext;

    public HwPushBinder(Context context) {
        this.mContext = context;
    }

    /**
     * Does nothing unless a user is logged in, so it has to be called again after login. Once any
     * HTTP reply arrives, even one with a null body or a failure flag, normal Huawei messages are
     * enabled. A network failure only logs and leaves that setting unchanged.
     */
    @Override
    public void bind(String token, int os) {
        Logger.d2Sys(TAG, "begin to bind.");
        // No request is queued here, and nothing is retried later.
        if (!ApplicationManager.isLogin()) {
            Logger.d2Sys(TAG, "user is not login.");
            return;
        }
        HwPushService service = XRWrapper.createService(HwPushService.class);
        // The second argument is fixed at 1, so the os parameter has no effect on this request.
        Call<XRResponse> call = service.bind(token, 1, ApplicationManager.getDeviceId(mContext));
        call.enqueue(new Callback<XRResponse>() {
            @Override
            public void onResponse(Call<XRResponse> call, Response<XRResponse> response) {
                // Retrofit gives a null body for non-2xx replies, so the result is logged only for
                // parsed successful replies.
                XRResponse apiResp = response.body();
                if (apiResp != null) {
                    Logger.d2Sys(TAG, "Huawei push bind result:" + apiResp.isSuccess());
                    if (!apiResp.isSuccess()) {
                        Logger.w2Sys(TAG, "Huawei bind failed: " + apiResp.getMsg());
                    }
                }

                // Enable receiving normal push messages.
                HMSAgent.Push.enableReceiveNormalMsg(true);
            }

            @Override
            public void onFailure(Call<XRResponse> call, Throwable t) {
                Logger.e2Sys(TAG, t);

            }
        });
    }

    /**
     * Unlike bind, this needs no logged-in user. A null or empty token returns before any request
     * is sent.
     */
    @Override
    public void unbind(String token, int os) {
        Logger.d2Sys(TAG, String.format(Locale.CHINA, "begin to unbind: %s/%d", token, os));
        if (TextUtils.isEmpty(token)) {
            Logger.w2Sys(TAG, "unbind: token empty");
            return;
        }
        HwPushService service = XRWrapper.createService(HwPushService.class);
        Call<XRResponse> call = service.unBind(token, 1, ApplicationManager.getDeviceId(mContext));
        call.enqueue(new Callback<XRResponse>() {
            @Override
            public void onResponse(Call<XRResponse> call, Response<XRResponse> response) {
                XRResponse apiResp = response.body();
                if (apiResp != null) {
                    Logger.d(TAG, "Huawei push unbind result : " + apiResp.isSuccess());
                }
            }

            @Override
            public void onFailure(Call<XRResponse> call, Throwable t) {
                Logger.e2Sys(TAG, t);

            }
        });
    }

    /**
     * Same flow as bind, but it forwards the caller's os as the platform code and leaves Huawei
     * message receipt alone.
     */
    @Override
    public void bindOPPO(String token, int os) {
        Logger.d2Sys(TAG, "begin to bind:");
        if (!ApplicationManager.isLogin()) {
            Logger.d2Sys(TAG, "user is not login.");
            return;
        }
        Log.d(TAG,token);
        HwPushService service = XRWrapper.createService(HwPushService.class);
        Call<XRResponse> call = service.bind(token, os, ApplicationManager.getDeviceId(mContext));
        call.enqueue(new Callback<XRResponse>() {
            @Override
            public void onResponse(Call<XRResponse> call, Response<XRResponse> response) {
                XRResponse apiResp = response.body();
                if (apiResp != null) {
                    Logger.d2Sys(TAG, "OPPO push bind result:" + apiResp.isSuccess());
                    if (!apiResp.isSuccess()) {
                        Logger.w2Sys(TAG, "OPPO bind failed: " + apiResp.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<XRResponse> call, Throwable t) {
                Logger.e2Sys(TAG, t);

            }
        });
    }

    /**
     * Same flow as unbind, with the caller's os forwarded. An empty token sends nothing.
     */
    @Override
    public void unbindOPPO(String token, int os) {
        Logger.d2Sys(TAG, String.format(Locale.CHINA, "begin to unbind: %s/%d", token, os));
        if (TextUtils.isEmpty(token)) {
            Logger.w2Sys(TAG, "OPPO unbind: token empty");
            return;
        }
        HwPushService service = XRWrapper.createService(HwPushService.class);
        Call<XRResponse> call = service.unBind(token, os, ApplicationManager.getDeviceId(mContext));
        call.enqueue(new Callback<XRResponse>() {
            @Override
            public void onResponse(Call<XRResponse> call, Response<XRResponse> response) {
                XRResponse apiResp = response.body();
                if (apiResp != null) {
                    Logger.d(TAG, "OPPO push unbind result : " + apiResp.isSuccess());
                }
            }

            @Override
            public void onFailure(Call<XRResponse> call, Throwable t) {
                Logger.e2Sys(TAG, t);

            }
        });
    }
}
