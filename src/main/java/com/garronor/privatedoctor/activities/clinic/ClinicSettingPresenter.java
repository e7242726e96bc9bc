/*
 * Looks up a clinic in the local database and deletes it, server first. deleteMyHospital sends the
 * delete request. Only a successful response removes the local row and reports onDeleteSuccess. A
 * failed one shows the server's message as a toast.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicDao;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ClinicService;

import java.sql.SQLException;

public class ClinicSettingPresenter extends Presenter<ClinicSettingViewer> {

    private static final String TAG = "ClinicSettingPresenter";

    public ClinicSettingPresenter(ClinicSettingViewer viewer) {
        super(viewer);
    }

    public Clinic queryClinicById(long clinicId) {
        try {
            ClinicDao dao = DatabaseHelper.getXDao(DaoAlias.CLINIC);
            return dao.queryById(clinicId);
        } catch (SQLException e) {
            // A database error is only logged, and the caller gets null.
            Logger.e(TAG, e);
        }
        return null;
    }

    /**
     * 删除我的医院：服务器删除成功后删掉本地的门诊
     */
    public void deleteMyHospital(final Clinic clinic) {
        enqueue(XRWrapper.createService(ClinicService.class).deleteMyHostpial(clinic.getId()), new RequestCallback<ClinicSettingViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (response.isSuccess()) {
                    try {
                        ClinicDao dao = DatabaseHelper.getXDao(DaoAlias.CLINIC);
                        // The local row is removed only after the server accepts the delete, so a
                        // failed request keeps the clinic on the device.
                        dao.delete(clinic);
                    } catch (SQLException e) {
                        // A local delete error is only logged. The viewer is still told of
                        // success, because the server delete went through.
                        Logger.e(TAG, e);
                    }
                    getViewer().onDeleteSuccess();
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }
}
