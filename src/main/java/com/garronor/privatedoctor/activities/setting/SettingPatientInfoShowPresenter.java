/*
 * Presenter for the patient-info-show screen. It reads the local preference through
 * Preferences.PREFERENCE with an Action1 callback and passes it to the viewer. It also posts the
 * chosen code to the server through DoctorService.setPreference. On success it updates the code
 * cached in PatientChatSession, then reports the result to the viewer.
 */
package com.garronor.privatedoctor.activities.setting;

import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorService;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class SettingPatientInfoShowPresenter extends Presenter<SettingPatientInfoShowViewer> {

    public SettingPatientInfoShowPresenter(SettingPatientInfoShowViewer viewer) {
        super(viewer);
    }

    /**
     * 从本地获取偏好设置
     */
    public void getPatientPreference() {
        Preferences.PREFERENCE.get(new Action1<Preference>() {
            @Override
            public void call(Preference preference) {
                // The preference is passed on unchecked; onGetPreference in the activity handles
                // null.
                SettingPatientInfoShowPresenter.this.getViewer().onGetPreference(preference);
            }
        });
    }

    /**
     * 修改患者信息显示配置
     */
    public void modifyBooleanSetting(final int infoShowType) {
        Map<String, Object> map = new HashMap<>();
        map.put("patientInfoShow", infoShowType);
        // Only onResponse is overridden, so a failed request goes to RequestCallback's own
        // onFailure and does not call onModifyInfoShowSetting.
        enqueue(XRWrapper.createService(DoctorService.class).setPreference(map, null), new RequestCallback<SettingPatientInfoShowViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (response.isSuccess()) {
                    // The cached session value changes only after the server accepts it, so a
                    // rejected save leaves the old code in place.
                    PatientChatSession.setInfoShowType(infoShowType);
                }
                // The viewer is told in both cases; false makes the activity reload the stored
                // preference.
                SettingPatientInfoShowPresenter.this.getViewer().onModifyInfoShowSetting(response.isSuccess());
            }

        });
    }
}
