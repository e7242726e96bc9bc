/*
 * Runs the login screen's network calls and reports each outcome to the LoginViewer. It covers
 * password or experience login, SMS-code login, fetching the allowed login methods, image and SMS
 * captchas, and one-tap phone login, which first asks an external validation SDK and then the
 * server. Requests go through enqueue with RequestCallback subclasses. The login calls store the
 * session through KCFLoginManager in onResponseBackground and record the server time; onResponse
 * treats code 24 as version too old and reports other failures. requestPicCaptcha stores the
 * captcha key that a later requestMsgCaptcha sends along.
 */
package com.garronor.privatedoctor.activities.doctor.login;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.ixmebex.moblielibrary.Listener.ResponseCakllBackListener;
import cn.ixmebex.moblielibrary.manager.RenXinLOAuthManager;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.pojo.AppCommonConfig;
import com.garronor.doctor.provider.dal.pojo.response.CaptchaResponse;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.CommonConfigResponse;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.doctor.provider.work.doctor.KCFLoginManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.CaptchaService;
import com.landelin.wrapper.http.work.service.ConfigService;
import com.landelin.wrapper.http.work.service.LoginService;

import org.json.JSONException;
import org.json.JSONObject;

class LoginPresenter extends Presenter<LoginViewer> {

    public static final String TAG = "LoginPresenter";

    /**
     * Set by requestPicCaptcha on success and sent by requestMsgCaptcha. Nothing here clears it,
     * so every later SMS request reuses the last key.
     */
    private String mCaptchaKey;

    public LoginPresenter(LoginViewer viewer) {
        super(viewer);
    }

    /**
     * When isExperience is true, the experience login sends only device data, and userName and
     * userPwd go unused. userAccount is passed on to the login manager.
     */
    public void login(final boolean isExperience, final String userName, String userPwd, final String userAccount) {
        LoginService service = XRWrapper.createService(LoginService.class);
        XRNetConfig netConfig = XRWrapper.getNetConfig();
        this.enqueue(isExperience
                ? service.loginExperience(netConfig.getAppVersion(), netConfig.getModel(), netConfig.getExtra(), netConfig.getDeviceId(), netConfig.getOSVersion(), netConfig.getOS())
                : service.login(userName, userPwd, netConfig.getVendor(), netConfig.getAppVersion(), netConfig.getModel(), netConfig.getExtra(), netConfig.getDeviceId(), netConfig.getOSVersion(), netConfig.getOS()),
                new RequestCallback<LoginViewer, LoginResponse>(getViewer()) {
            public boolean hasBackground() {
                return true;
            }

            public void onErrorResponse(LoginViewer target, XRResponse baseResponse) {
                // Code 24 is reported as version too old, and only the other branch cancels the
                // loading dialog.
                if (baseResponse.getCode() == 24) {
                    target.onVersionTooOld();
                } else {
                    target.cancelLoadingDialog();
                    target.showInfoDialog(baseResponse.getMsg());
                    target.onLoginFail();
                }
            }

            public void onResponseBackground(LoginResponse response) {
                // Only a successful response stores the login and saves the server time as the
                // token time; failures are left to onResponse.
                if (response.isSuccess()) {
                    new KCFLoginManager().onLogin(LoginPresenter.this.getViewer().getContext(), response, isExperience, userAccount);
                    Preferences.TOKEN_MILLIS.set(response.getServerTime());
                }

            }

            public void onResponse(LoginResponse response) {
                // A successful response does nothing here; the session was already stored in the
                // background step.
                if (response.getCode() == 24) {
                    LoginPresenter.this.getViewer().onVersionTooOld();
                } else if (!response.isSuccess()) {
                    LoginPresenter.this.getViewer().showInfoDialog(response.getMsg());
                    LoginPresenter.this.getViewer().onLoginFail();
                }

            }

            public void onFailure(Throwable t) {
                // Keeps the base failure handling, then reports the login as failed.
                super.onFailure(t);
                LoginPresenter.this.getViewer().onLoginFail();
            }
        });
    }

    public void getLoginMethod() {
        // Sends null as the config argument. onStart is overridden with an empty body, so the base
        // start step does not run for this request.
        this.enqueue(XRWrapper.createService(ConfigService.class).commonConfig(null), new RequestCallback<LoginViewer, CommonConfigResponse>(getViewer()) {
            public void onStart() {
            }

            public void onResponse(CommonConfigResponse response) {
                if (response.isSuccess()) {
                    AppCommonConfig config = response.getData();
                    LoginPresenter.this.getViewer().onLoginMethodLoaded(config.getConfig());
                } else {

                    LoginPresenter.this.getViewer().onLoginMethodFail();
                }

            }

            public void onFailure(Throwable t) {
                LoginPresenter.this.getViewer().onLoginMethodFail();
            }
        });
    }

    public void checkLoginStatus() {
        // Reports only an existing login; when none exists, the viewer hears nothing.
        if (KCFProvider.isLogin()) {
            this.getViewer().onLoginSuccess(KCFProvider.doctor());
        }

    }

    public void requestMsgCaptcha(String validatePass, String account) {
        // An empty account sends nothing and gives the viewer no feedback.
        if (!TextUtils.isEmpty(account)) {
            String picValidator = null;
            // The loading dialog shows only when a picture captcha key exists, so a first SMS
            // request without one runs with no dialog.
            if (!TextUtils.isEmpty(this.mCaptchaKey)) {
                picValidator = this.mCaptchaKey;
                this.getViewer().showLoadingDialog();
            }

            String validatePic = null;
            // An empty picture code is passed as null, like a missing captcha key.
            if (!TextUtils.isEmpty(validatePass)) {
                validatePic = validatePass;
            }

            this.enqueue(
                    XRWrapper.createService(LoginService.class).messageCode(account, picValidator, validatePic, XRWrapper.getNetConfig().getDeviceId()),
                    new RequestCallback<LoginViewer, XRResponse>(this.getViewer()) {
                        public void onResponse(XRResponse response) {
                            int code = response.getCode();
                            // Code 44 asks the viewer for a picture code, and 104 reports an
                            // unknown user. Any other code goes by isSuccess.
                            switch (code) {
                                case 44:
                                    LoginPresenter.this.getViewer().onNeedInputPicCode();
                                    break;
                                case 104:
                                    LoginPresenter.this.getViewer().onUserNotExist();
                                    break;
                                default:
                                    if (response.isSuccess()) {
                                        LoginPresenter.this.getViewer().onSendCaptchaSuccess();
                                    } else {
                                        LoginPresenter.this.getViewer().onSendCaptchaFail(response.getMsg());
                                    }
                            }
                        }
                    });
        }
    }

    public void requestPicCaptcha() {
        this.getViewer().showLoadingDialog(R.string.loading);
        this.enqueue(XRWrapper.createService(CaptchaService.class).captcha(), new RequestCallback<LoginViewer, CaptchaResponse>(getViewer()) {
            public void onResponse(CaptchaResponse response) {
                if (response.isSuccess()) {
                    // The key is saved before the image is checked, so a later SMS request sends
                    // it even when the image bytes are null.
                    mCaptchaKey = response.getCaptchaKey();
                    byte[] img = response.getCaptchaImageBytes();
                    if (img != null) {
                        // decodeByteArray returns null for data it cannot decode, and that null is
                        // passed to the viewer as is.
                        LoginPresenter.this.getViewer().onGetCaptcha(BitmapFactory.decodeByteArray(img, 0, img.length));
                    }
                } else {
                    LoginPresenter.this.getViewer().showToastMessage(response.getMsg());
                }

            }
        });
    }

    /**
     * Takes the account and the SMS code. Unlike login, the server time is saved in onResponse
     * rather than in the background step, and the login manager gets no experience flag.
     */
    public void loginByCaptcha(String account, String validatePass, final String userAccount) {
        this.getViewer().showLoadingDialog();
        XRNetConfig netConfig = XRWrapper.getNetConfig();
        this.enqueue(XRWrapper.createService(LoginService.class).loginWithMessageCode(account, validatePass, netConfig.getVendor(), netConfig.getDeviceId()), new RequestCallback<LoginViewer, LoginResponse>(getViewer()) {
            public boolean hasBackground() {
                return true;
            }

            public void onErrorResponse(LoginViewer target, XRResponse baseResponse) {
                if (baseResponse.getCode() == 24) {
                    target.onVersionTooOld();
                } else {
                    target.cancelLoadingDialog();
                    target.showInfoDialog(baseResponse.getMsg());
                    target.onLoginFail();
                }
            }

            public void onResponseBackground(LoginResponse response) {
                if (response.isSuccess()) {
                    new KCFLoginManager().onLogin(LoginPresenter.this.getViewer().getContext(), response, userAccount);
                }

            }

            public void onResponse(LoginResponse response) {
                if (response.isSuccess()) {
                    Preferences.TOKEN_MILLIS.set(response.getServerTime());
                } else if (response.getCode() == 24) {
                    LoginPresenter.this.getViewer().onVersionTooOld();
                } else {
                    LoginPresenter.this.getViewer().showInfoDialog(response.getMsg());
                    LoginPresenter.this.getViewer().onLoginFail();
                }


            }

            public void onFailure(Throwable t) {
                super.onFailure(t);
                LoginPresenter.this.getViewer().onLoginFail();
            }
        });
    }

    /**
     * 账号一键登录
     */
    public void quickLogin(Context context, final String hnbNum, final String userAccount) {
        // The dialog stays open while loginByPhone runs; each SDK failure path below cancels it.
        getViewer().showLoadingDialog();
        RenXinLOAuthManager loAuthManager = RenXinLOAuthManager.getInstance();
        loAuthManager.setDebugMode(true);
        // The SDK checks hnbNum and answers in the listener, with a JSON string on success or a
        // throwable on failure.
        loAuthManager.requestValidationMf(context, "YOUR_APP_ID", "YOUR_APP_KEY", hnbNum, "YOUR_APP_SECRET", new ResponseCakllBackListener() {
            @Override
            public void onSuccess(int i, String s) {
                Log.d("LogUtils", "statusCode:" + i);
                try {
                    JSONObject data = new JSONObject(s);
                    // A result of 0 means validated, and the token and data fields go to
                    // loginByPhone as clientCode and yysCode. Any other result cancels the dialog,
                    // reports the code and msg, logs the local failure event and offers a retry.
                    int resultCode = data.getInt("result");
                    if (resultCode == 0) {
                        String token = data.getString("token");
                        String result = data.getString("data");
                        loginByPhone(hnbNum, result, token, userAccount);
                    } else {
                        getViewer().cancelLoadingDialog();
                        getViewer().onQuickLoginSDKError(resultCode, data.getString("msg"));
                        EventLogUtil.getInstance().activityEventLog("PhoneNumberLoginFailedLocal");
                        getViewer().onTryQuickLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getViewer().cancelLoadingDialog();
                    EventLogUtil.getInstance().activityEventLog("PhoneNumberLoginFailedLocal");
                    getViewer().onTryQuickLogin();
                }
            }

            @Override
            public void onFail(int i, Throwable throwable) {
                getViewer().cancelLoadingDialog();
                Log.d("LogUtils", "statusCode:" + i + ",result:" + throwable.getMessage());
                EventLogUtil.getInstance().activityEventLog("PhoneNumberLoginFailedLocal");
                getViewer().onTryQuickLogin();
            }
        });

    }

    /**
     * 账号一键登录(服务器直接验证登录)
     */
    public void loginByPhone(final String hnbNum, String yysCode, String clientCode, final String userAccount) {
        LoginService service = XRWrapper.createService(LoginService.class);
        XRNetConfig netConfig = XRWrapper.getNetConfig();
        this.enqueue(service.login_quickly(hnbNum, yysCode, clientCode, netConfig.getVendor(), netConfig.getAppVersion(), netConfig.getModel(),
                netConfig.getExtra(), netConfig.getDeviceId(), netConfig.getOSVersion(), netConfig.getOS()),
                new RequestCallback<LoginViewer, XRCommonResponse<LoginResponse>>(getViewer()) {
            public boolean hasBackground() {
                return true;
            }

            public void onErrorResponse(LoginViewer target, XRResponse baseResponse) {
                if (baseResponse.getCode() == 24) {
                    target.onVersionTooOld();
                } else {
                    target.cancelLoadingDialog();
                    target.showInfoDialog(baseResponse.getMsg());
                    target.onTryQuickLogin();
                    EventLogUtil.getInstance().activityEventLog("PhoneNumberLoginFailedNetwork");
                }
            }

            @Override
            public void onLogout() {
                // A logout reply also counts as a failed quick login.
                super.onLogout();
                LoginPresenter.this.getViewer().onTryQuickLogin();
                EventLogUtil.getInstance().activityEventLog("PhoneNumberLoginFailedNetwork");
            }

            public void onResponseBackground(XRCommonResponse<LoginResponse> response) {
                // The login arrives wrapped in a generic response, and success needs both the
                // wrapper's flag and non-null data. The inner LoginResponse is marked successful
                // before it goes to KCFLoginManager in place of the wrapper, and it is stored as a
                // normal login, not an experience one.
                LoginResponse loginResponse = response.getData();
                if (response.isSuccess() && loginResponse != null) {
                    loginResponse.setSuccess(true);
                    new KCFLoginManager().onLogin(LoginPresenter.this.getViewer().getContext(), loginResponse, false, userAccount);
                    Preferences.TOKEN_MILLIS.set(response.getData().getServerTime());
                }
            }

            public void onResponse(XRCommonResponse<LoginResponse> response) {
                // Every non-24 failed response shows its message and offers the retry; success is
                // left to the login manager.
                if (response.getCode() == 24) {
                    LoginPresenter.this.getViewer().onVersionTooOld();
                } else if (!response.isSuccess()) {
                    LoginPresenter.this.getViewer().showInfoDialog(response.getMsg());
                    LoginPresenter.this.getViewer().onTryQuickLogin();
                }

            }

            public void onFailure(Throwable t) {
                super.onFailure(t);
                LoginPresenter.this.getViewer().onTryQuickLogin();
                EventLogUtil.getInstance().activityEventLog("PhoneNumberLoginFailedNetwork");
            }
        });
    }
}
