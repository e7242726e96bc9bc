/*
 * Callbacks through which the login logic reports back to the login screen: the login result with
 * the signed-in doctor, an outdated app, the loaded or failed login-method config, the picture and
 * SMS captcha steps, and quick-login SDK errors.
 */
package com.garronor.privatedoctor.activities.doctor.login;

import android.graphics.Bitmap;

import com.garronor.doctor.provider.dal.pojo.LoginConfig;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 登录页观察者
 */
interface LoginViewer extends Viewer {

    void onLoginSuccess(DoctorViewModel doctor);

    void onLoginFail();

    void onVersionTooOld();

    void onLoginMethodLoaded(LoginConfig config);

    void onLoginMethodFail();

    void onNeedInputPicCode();

    void onGetCaptcha(Bitmap captcha);

    void onUserNotExist();

    void onSendCaptchaSuccess();

    void onSendCaptchaFail(String msg);

    void onQuickLoginSDKError(int code, String msg);

    void onTryQuickLogin();
}
