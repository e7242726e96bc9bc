/*
 * Asks the server whether a newer app version exists and passes the answer to the settings screen.
 * checkVersion sends the current app version and the platform string "android" through
 * DoctorService. The showResult flag chooses the callback: true goes to onVersionResponse
 * (navigation or toast), false goes to refreshView (tag only). An unsuccessful response shows the
 * server's message in a toast in both cases.
 */
package com.garronor.privatedoctor.activities.setting.main;

import com.garronor.doctor.provider.dal.pojo.response.VersionResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorService;

/**
 *  设置页面的Presenter
 */

class SettingPresenter extends Presenter<SettingViewer> {

    private static final String TAG = "SettingPresenter";

    public SettingPresenter(SettingViewer viewer) {
        super(viewer);
    }

    /**
     * 向服务器检测版本更新信息
     */
    public void checkVersion(final boolean showResult) {
        DoctorService service = XRWrapper.createService(DoctorService.class);
        // enqueue sends the call asynchronously. The callback gets the viewer that was current
        // when the call started.
        enqueue(service.checkVersion(AppUtils.getAppVersion(), "android"), new RequestCallback<SettingViewer, VersionResponse>(getViewer()) {

            @Override
            public void onStart() {
            }


            @Override
            public void onResponse(VersionResponse response) {
                // isSuccess is checked before the flag, so a failed check never reaches either
                // viewer callback.
                if (response.isSuccess()) {
                    if (showResult) {
                        SettingPresenter.this.getViewer().onVersionResponse(response);
                    } else {
                        SettingPresenter.this.getViewer().refreshView(response);
                    }
                } else {
                    SettingPresenter.this.getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }
}
