/*
 * Sends the three network requests behind the phone-change screen and reports each outcome to the
 * viewer. Each method enqueues a service call together with a RequestCallback bound to the current
 * viewer. checkPassword verifies the current number and password, getValidationCode requests a
 * code for the new number, and doChangePhone submits the change. Successful replies call the
 * matching viewer callback, and failed ones show the server message in a dialog.
 */
package com.garronor.privatedoctor.activities.setting.phonenumber;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.doctor.util.AuthUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorService;
import com.landelin.wrapper.http.work.service.LoginService;

public class ChangePhoneNumberPresenter extends Presenter<ChangePhoneNumberViewer> {

    private static final String TAG = "ChangePhoneNumberPresen";

    public ChangePhoneNumberPresenter(ChangePhoneNumberViewer viewer) {
        super(viewer);
    }

    /**
     * A failed reply reaching either onResponse or onCompatibleTips shows response.getMsg() in an
     * info dialog.
     */
    public void checkPassword(String phone, String password) {
        enqueue(
                XRWrapper.createService(LoginService.class).loginCheck(phone, password, true),
                new RequestCallback<ChangePhoneNumberViewer, LoginResponse>(getViewer()) {
                    @Override
                    public void onResponse(LoginResponse response) {
                        if (response.isSuccess()) {
                            ChangePhoneNumberPresenter.this.getViewer().onVerifySuccess();
                        } else {
                            ChangePhoneNumberPresenter.this.getViewer().showInfoDialog(response.getMsg());
                        }
                    }
                    // Shows the message only for an unsuccessful reply; a successful one produces
                    // no dialog here.
                    @Override
                    public void onCompatibleTips(ChangePhoneNumberViewer viewer, final XRResponse response, boolean hasShowTip) {
                        if (!response.isSuccess()) {
                            viewer.showInfoDialog(response.getMsg());
                        }
                    }
                }
        );
    }

    /**
     * Success starts the activity's resend countdown through onGetValidationCode; failure shows
     * the server message in a one-button confirm dialog.
     */
    public void getValidationCode(final String phone) {
        enqueue(
                XRWrapper.createService(DoctorService.class).getValidateCode(phone),
                new RequestCallback<ChangePhoneNumberViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            ChangePhoneNumberPresenter.this.getViewer().onGetValidationCode();
                        } else {
                            ChangePhoneNumberPresenter.this.getViewer().showConfirmDialog(null, response.getMsg(), "确定", null, null);
                        }
                    }
                }
        );
    }

    /**
     * The UUID parameter is forwarded untouched; the activity supplies a new random value on each
     * submit.
     */
    public void doChangePhone(final String phone, String code, String password, String UUID) {
        enqueue(
                XRWrapper.createService(DoctorService.class).newPhone(phone, code, password, UUID),
                new RequestCallback<ChangePhoneNumberViewer, LoginResponse>(getViewer()) {
                    // Returns true so the onResponseBackground hook below takes part in this
                    // request.
                    @Override
                    public boolean hasBackground() {
                        return true;
                    }

                    @Override
                    public void onResponseBackground(LoginResponse response) {
                        if (response.isSuccess()) {
                            AuthUtils.update(phone, response.getToken(), response.getSessionKey());
                        }
                    }

                    // On success the activity shows a toast and finishes; on failure the server
                    // message appears in a confirm dialog.
                    @Override
                    public void onResponse(LoginResponse response) {
                        if (response.isSuccess()) {
                            ChangePhoneNumberPresenter.this.getViewer().onChangeSuccess();
                        } else {
                            ChangePhoneNumberPresenter.this.getViewer().showConfirmDialog(null, response.getMsg(), "确定", null, null);
                        }
                    }
                }
        );
    }

}
