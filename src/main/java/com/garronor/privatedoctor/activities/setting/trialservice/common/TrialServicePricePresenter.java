/*
 * Presenter for the trial-service price screen. It sends two kinds of updates to the server and
 * copies each success into the local trial-service table. It keeps the last loaded or set
 * TrialService in mTrialService, and customMessageService changes that object in place on success.
 * For this reason setTrialService, or a load through onGetTrialService, should come before it.
 * Both requests write to the database in the background callback and then report to the viewer.
 * The viewer receives either a success callback or the server message as a dialog or toast.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.TrialServiceDao;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.response.TrialServiceResponse;
import com.garronor.doctor.provider.model.network.http.ServerErrorCode;
import com.garronor.privatedoctor.activities.setting.trialservice.TrialServicePresenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;

import java.sql.SQLException;

public class TrialServicePricePresenter extends TrialServicePresenter {

    private TrialServicePriceViewer viewer;
    /**
     * The record that customMessageService updates in place. It is replaced by setTrialService and
     * by each load.
     */
    private TrialService mTrialService;
    private static final String TAG = "TrialServicePricePresenter";

    public TrialServicePricePresenter(TrialServicePriceViewer viewer) {
        super(viewer);
        this.viewer = viewer;
    }

    public void setTrialService(TrialService service) {
        mTrialService = service;
    }

    public void modifyTrialService(final TrialService trialService, long deptId) {
        // A deptId of zero or below is sent as null, which leaves the department out of the
        // request.
        enqueue(XRWrapper.createService(ServiceService.class).trialService(trialService, deptId > 0 ? deptId : null), new RequestCallback<Viewer, TrialServiceResponse>(getViewer()) {
            @Override
            public void onResponseBackground(TrialServiceResponse response) {
                super.onResponseBackground(response);
                if (response.isSuccess()) {
                    try {
                        TrialServiceDao trialServiceDao = (TrialServiceDao) DatabaseHelper.getXDao(DaoAlias.TRIAL_SERVICE);
                        // Inserts the row or overwrites the existing one. A database failure is
                        // only logged, so onResponse still reports success to the viewer.
                        trialServiceDao.createOrUpdate(trialService);
                    } catch (SQLException e) {
                        Logger.e(TAG, e);
                    }
                }
            }

            @Override
            public void onResponse(TrialServiceResponse response) {
                if (response.isSuccess()) {
                    viewer.onModifyTrialService();
                } else if (response.getCode() == ServerErrorCode.NOT_CERTIFY.getCode()) { //未认证
                    viewer.showCertifyDialog(response.getMsg());
                } else if (response.getCode() == 110) {
                    viewer.showInfoDialog(response.getMsg());
                } else {
                    viewer.showInfoDialog(response.getMsg());
                }

            }

            @Override
            public boolean hasBackground() {
                // Marks the callback as having background work, which here is the database write
                // above.
                return true;
            }
        });
    }

    @Override
    protected void onGetTrialService(TrialService trialService) {
        mTrialService = trialService;
        viewer.onGetTrialService(trialService);
    }

    /**
     * Asks the server to set a custom message service with the given type, message count and day
     * count for an optional department.
     */
    public void customMessageService(final int type, final int count, final int days,long deptId) {
        enqueue(XRWrapper.createService(ServiceService.class).serviceDetail(type, count, days, deptId > 0 ? deptId : null), new RequestCallback<Viewer, TrialServiceResponse>(getViewer()) {
            @Override
            public void onResponseBackground(TrialServiceResponse response) {
                super.onResponseBackground(response);
                if (response.isSuccess()) {
                    try {
                        TrialServiceDao trialDao = (TrialServiceDao) DatabaseHelper.getXDao(DaoAlias.TRIAL_SERVICE);
                        // The stored record takes the new values before it is saved. The argument
                        // order here is type, days, count, while this method receives type, count,
                        // days.
                        mTrialService.createOrUpdate(type, days, count);
                        // Writes the changed record over its row; a database failure is only
                        // logged.
                        trialDao.update(mTrialService);
                    } catch (SQLException e) {
                        Logger.w2Sys(TAG, e);
                    }
                }
            }

            @Override
            public void onResponse(TrialServiceResponse response) {
                if (response.isSuccess()) {
                    viewer.onUpdateSuccess(type, count, days);
                } else {
                    // A failure shows the server message as a toast, not a dialog.
                    getViewer().showToastMessage(response.getMsg());
                }

            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }
}
