/*
 * Presenter for the secret settings page. It reads the locally stored preference through
 * PreferenceManager and sends two requests: a preference map through DoctorService.setPreference,
 * and a destroy call through SecretService. Each result goes back to the viewer through its
 * callbacks.
 */
package com.garronor.privatedoctor.activities.secret.setting;

import com.garronor.doctor.provider.bll.preference.PreferenceManager;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorService;
import com.landelin.wrapper.http.work.service.SecretService;

import java.util.Map;

public class SecretSettingPresenter extends Presenter<SecretSettingViewer> {

/**
 * Created in the constructor and used only for the local preference read in getPreference.
 */
private PreferenceManager interactor;

public SecretSettingPresenter(SecretSettingViewer viewer) {
    super(viewer);
    interactor  = new PreferenceManager();
}

public Preference getPreference(){
    // The value is returned as is; SecretSettingActivity calls getSecretPushEnabled on it without
    // a null check.
    return interactor.getPreference();
}

/**
 * 修改布尔类型配置
 * @param map：设置参数
 */
public void modifyBooleanSetting(Map<String,Object> map){
        enqueue(XRWrapper.createService(DoctorService.class).setPreference(map,null), new RequestCallback<SecretSettingViewer,XRResponse>(getViewer()){
            @Override
            public void onResponse(XRResponse response) {
                // The viewer gets the result first so it can revert the switch. On failure the
                // server message is then shown as a toast.
                SecretSettingPresenter.this.getViewer().onModifyBooleanSetting(response.isSuccess());
                if(!response.isSuccess())
                    SecretSettingPresenter.this.getViewer().showToastMessage(response.getMsg());
            }
            @Override
            public void onFailure(Throwable error) {
                // Runs RequestCallback's default failure handling, then reports false so the view
                // flips the switch back.
                super.onFailure(error);
                SecretSettingPresenter.this.getViewer().onModifyBooleanSetting(false);
            }
        });
}

    public void destroyMySecret() {
        // Only onResponse is overridden, so a failed request goes to RequestCallback's own
        // onFailure and onDestorySecret is not called.
        enqueue(XRWrapper.createService(SecretService.class).destory(),
                new RequestCallback<SecretSettingViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (response.isSuccess()) {
                    SecretSettingPresenter.this.getViewer().onDestorySecret();
                } else {
                    // A rejected destroy shows the server message in a dialog rather than a toast.
                    SecretSettingPresenter.this.getViewer().showInfoDialog(response.getMsg());
                }
            }
        });
    }
}
