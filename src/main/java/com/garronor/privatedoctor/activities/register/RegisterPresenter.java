/*
 * Sends each request with enqueue and a RequestCallback bound to the viewer, and answers through
 * RegisterViewer calls. requestCode serves both sign-up and password reset, picking the service by
 * the forgot flag. register hands success to its background step and failure to the viewer.
 * resetPassword reports both outcomes to the viewer, reusing onRegisterFail for its failure.
 */
package com.garronor.privatedoctor.activities.register;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.work.doctor.KCFLoginManager;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ForgetPwdService;
import com.landelin.wrapper.http.work.service.RegisterService;

/**
 * Drives the sign-up screen: the SMS code for the phone, then the sign-up, which logs the new
 * doctor in as the password login does.
 */
class RegisterPresenter extends Presenter<RegisterViewer> {

    public RegisterPresenter(RegisterViewer viewer) {
        super(viewer);
    }

    public void requestCode(String phone, boolean forgot) {
        // Only the reset request carries the device id; on either path a failed response passes
        // its message to onSendCodeFail.
        this.enqueue(forgot ? XRWrapper.createService(ForgetPwdService.class).forgetPwdCode(phone, null, null, XRWrapper.getNetConfig().getDeviceId())
                : XRWrapper.createService(RegisterService.class).getRegisterCode(phone, null, null),
                new RequestCallback<RegisterViewer, XRResponse>(getViewer()) {
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            RegisterPresenter.this.getViewer().onSendCodeSuccess();
                        } else {
                            RegisterPresenter.this.getViewer().onSendCodeFail(response.getMsg());
                        }
                    }
                });
    }

    public void register(String phone, String password, String code) {
        XRNetConfig netConfig = XRWrapper.getNetConfig();
        // Besides phone, password and code, the request carries the app and device details from
        // the shared net config.
        this.enqueue(XRWrapper.createService(RegisterService.class).register(phone, password, code, null, null, null,
                netConfig.getAppVersion(), netConfig.getModel(), netConfig.getOS(), netConfig.getOSVersion(), netConfig.getExtra(), netConfig.getDeviceId()),
                new RequestCallback<RegisterViewer, LoginResponse>(getViewer()) {
                    // Returning true opts this callback into onResponseBackground below, where the
                    // login is stored.
                    public boolean hasBackground() {
                        return true;
                    }

                    // As the login: the session is stored off the main thread, and the LOGIN
                    // broadcast's receiver opens the next screen.
                    public void onResponseBackground(LoginResponse response) {
                        if (response.isSuccess()) {
                            new KCFLoginManager().onLogin(RegisterPresenter.this.getViewer().getContext(), response, "password");
                            // The token time comes from the server's clock in the response and is
                            // stored after onLogin has handled the session.
                            Preferences.TOKEN_MILLIS.set(response.getServerTime());
                        }
                    }

                    public void onResponse(LoginResponse response) {
                        // Success gets no call here because it is fully handled in the background
                        // step, so the screen only hears of failures.
                        if (!response.isSuccess()) {
                            RegisterPresenter.this.getViewer().onRegisterFail(response.getMsg());
                        }
                    }
                });
    }

    /** 忘记密码: the code sent for the phone sets its new password. */
    public void resetPassword(String phone, String password, String code) {
        // The service takes the code before the password, the reverse of this method's parameter
        // order.
        this.enqueue(XRWrapper.createService(ForgetPwdService.class).resetPwd(phone, code, password),
                new RequestCallback<RegisterViewer, XRResponse>(getViewer()) {
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            RegisterPresenter.this.getViewer().onResetPassword();
                        } else {
                            // A failure reuses onRegisterFail, so it shows the same dialog as a
                            // failed sign-up.
                            RegisterPresenter.this.getViewer().onRegisterFail(response.getMsg());
                        }
                    }
                });
    }
}
