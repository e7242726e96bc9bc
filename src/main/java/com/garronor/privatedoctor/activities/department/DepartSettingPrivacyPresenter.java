/*
 * Reads and updates a department's privacy preference. getPreference loads the stored
 * DepartPreference from the local database and remembers the department id. The two modify methods
 * each send a single-field map to DoctorService.setPreference for that id, and show the server's
 * message in a dialog when the response is not successful. Call getPreference first, since the
 * modify methods use the id it stores.
 */
package com.garronor.privatedoctor.activities.department;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartPreferenceDao;
import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorService;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DepartSettingPrivacyPresenter extends Presenter<DepartSettingPrivacyViewer>{

    public static final String TAG = "DepartSettingPrivacyPresenter";
    private DepartSettingPrivacyViewer viewer;
    /**
     * Set only by getPreference; until then it holds 0.
     */
    private long departId;

    public DepartSettingPrivacyPresenter(DepartSettingPrivacyViewer viewer) {
        super(viewer);
        this.viewer = viewer;
    }

    /**
     * Returns null when the database query throws SQLException; the error is only logged.
     */
    public DepartPreference getPreference(long departmentId){
        departId = departmentId;
        try {
            DepartPreferenceDao dao = (DepartPreferenceDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_PREFERENCE);
            return dao.getPreference(departmentId);
        } catch (SQLException e) {
            Logger.e(TAG, e.toString());
        }
        return null;
    }

    public void modifyAllowSetting(boolean allowAll){
        Map<String, Object> params = new HashMap<>();
        params.put("feedsAllowAll", allowAll);
        // A negative stored id is sent as null instead of the number. On success nothing changes
        // on screen; on failure the dialog is the only feedback, and the radio selection stays as
        // the user left it.
        enqueue(
                XRWrapper.createService(DoctorService.class).setPreference(params, departId < 0 ? null : departId),
                new RequestCallback<DepartSettingPrivacyViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (!response.isSuccess()) {
                            DepartSettingPrivacyPresenter.this.getViewer().showInfoDialog(response.getMsg());
                        }
                    }
                }
        );
    }

    /**
     * Same request shape as modifyAllowSetting, with only the feedsCloseComment key set.
     */
    public void modifyCommentSetting(boolean close){
        Map<String, Object> params = new HashMap<>();
        params.put("feedsCloseComment", close);
        enqueue(
                XRWrapper.createService(DoctorService.class).setPreference(params, departId < 0 ? null : departId),
                new RequestCallback<DepartSettingPrivacyViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (!response.isSuccess()) {
                            DepartSettingPrivacyPresenter.this.getViewer().showInfoDialog(response.getMsg());
                        }
                    }
                }
        );

    }

}
