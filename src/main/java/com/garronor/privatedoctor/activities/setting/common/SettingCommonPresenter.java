/*
 * Reads the locally held preference and sends preference changes to the server. A change goes
 * through enqueue with a request callback. That callback shows a loading dialog on start. It then
 * hands a success flag and the caller's callback to the viewer's onSetResponse, so the viewer
 * decides how to react. When the server rejects the change, its message is also shown as a toast.
 */
package com.garronor.privatedoctor.activities.setting.common;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.preference.PreferenceManager;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.controls.ABExecuteCallBack;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorService;

import java.util.Map;

public class SettingCommonPresenter extends Presenter<SettingCommonViewer> {

    public SettingCommonPresenter(SettingCommonViewer viewer) {
        super(viewer);
    }

    public Preference getPreference() {
        return ManagerFactory.getManager(PreferenceManager.class).getPreference();
    }

    /**
     * The map goes unchanged into the service's setPreference call. The caller's callback is never
     * run here; it is passed on to the viewer in both the response and the failure path.
     */
    public void setPreference(Map<String, Object> map, final ABExecuteCallBack<Boolean> callBack) {
        enqueue(XRWrapper
                .createService(DoctorService.class)
                .setPreference(map, null),
                new RequestCallback<SettingCommonViewer, XRResponse>(getViewer()) {

                    @Override
                    public void onStart() {
                        getViewer().showLoadingDialog(R.string.common_loading_tips);
                    }

                    @Override
                    public void onResponse(XRResponse response) {
                        getViewer().onSetResponse(response.isSuccess(), callBack);
                        if (!response.isSuccess()) {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // The base failure handling runs first. The viewer is then told the change
                        // failed, so the caller's callback still gets a false result when the
                        // request itself errors.
                        super.onFailure(error);
                        getViewer().onSetResponse(false, callBack);
                    }
                });
    }
}
