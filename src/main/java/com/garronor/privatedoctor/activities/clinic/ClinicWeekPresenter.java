/*
 * Loads a clinic's week plans from the local database and saves edited plans to the server.
 * Loading runs on the io scheduler and delivers on the main thread. Saving drops plans whose typ
 * is not zero and posts the rest. If the response succeeds, the background step replaces the
 * clinic's local rows, and the main-thread step notifies the viewer. queryFromDatabase must run
 * first, because it records the clinic that updateClinic needs. The clinicSaveMode field carries a
 * navigation mode from the four-argument overload to the response handler.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicPlanDao;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.model.clinic.PostClinicPlan;
import com.garronor.doctor.provider.model.network.http.response.clinic.ClinicPlanData;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.ClinicService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 周门诊时间段的Presenter
 */
public class ClinicWeekPresenter extends Presenter<ClinicWeekViewer> {

    private static final String TAG = "ClinicWeekPresenter";

    private ClinicService mClinicService;
    private Clinic clinic;
    /**
     * -1 means no navigation is pending. It is set by the four-argument updateClinic, then read
     * and reset in onResponse.
     */
    private int clinicSaveMode = -1;

    public ClinicWeekPresenter(ClinicWeekViewer viewer) {
        super(viewer);
        mClinicService = XRWrapper.createService(ClinicService.class);
    }

    /**
     * 从数据库查询周门诊
     */
    public void queryFromDatabase(Clinic clinic) {
        // A null clinic is ignored and the previously stored one is kept.
        if (clinic == null)
            return;
        this.clinic = clinic;
        // The lookup runs on Schedulers.io(), and the result is delivered on the Android main
        // thread.
        Observable.just(clinic)
                .map(new Func1<Clinic, List<ClinicPlan>>() {
                    @Override
                    public List<ClinicPlan> call(Clinic clinic) {
                        try {
                            ClinicPlanDao xDao = DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN);
                            return xDao.findClinicPlansByTyp(clinic.getId(), 0, 0l);
                        } catch (SQLException e) {
                            // On a database error the error is logged and an empty list is
                            // returned, so the grid is shown empty.
                            Logger.d(TAG, e.getMessage());
                        }
                        return new ArrayList<>(0);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<List<ClinicPlan>>() {
                            @Override
                            public void call(List<ClinicPlan> clinicPlans) {
                                getViewer().loadingWeekClinic(clinicPlans);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only logged, and the viewer is not told.
                                Logger.e(TAG, throwable);
                            }
                        }
                );
    }

    // ========================================================== 从后台获取、更新、本地更新 ====================================

    public void updateClinic(final int clinicSaveMode, final List<ClinicPlan> clinicPlans, final boolean finishAfterSave, final long index) {
        // The mode is stored before delegating, so the shared response handler can see it.
        this.clinicSaveMode = clinicSaveMode;
        updateClinic(clinicPlans, finishAfterSave, index);
    }

    /**
     * 更新门诊
     */
    public void updateClinic(final List<ClinicPlan> clinicPlans, final boolean finishAfterSave, final long index) {
        // Without a clinic from an earlier queryFromDatabase, nothing is sent.
        if (clinic == null) {
            return;
        }

        //删除已经预约的计划
        Iterator<ClinicPlan> iterator = clinicPlans.iterator();
        // Removal goes through the iterator so the list can be changed while it is being walked.
        // This changes the list the caller passed in.
        while (iterator.hasNext()) {
            ClinicPlan item = iterator.next();
            if (item.getTyp() != 0) {
                iterator.remove();
            }
        }
        PostClinicPlan postClinicPlan = new PostClinicPlan();
        postClinicPlan.setClinicPlan(clinicPlans);
        postClinicPlan.setClinicId(clinic.getId());
        enqueue(
                mClinicService.updatePlans(postClinicPlan),
                new RequestCallback<ClinicWeekViewer, XRCommonResponse<ClinicPlanData>>(getViewer()) {
                    @Override
                    public void onResponseBackground(XRCommonResponse<ClinicPlanData> response) {
                        if (response.isSuccess()) {
                            try {
                                ClinicPlanDao xDao = DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN);
                                // The clinic's rows are cleared before the saved plans are
                                // written, so removed cells do not remain. A database error here
                                // is only logged.
                                xDao.clearClinicPlan(clinic.getId());
                                xDao.createOrUpdate(clinicPlans, clinic.getId());
                            } catch (SQLException e) {
                                Logger.d(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onResponse(XRCommonResponse<ClinicPlanData> response) {

                        if (response.isSuccess()) {

                            // Navigation runs before the toast and the reload. A positive mode
                            // means a navigation was waiting on this save.
                            if (clinicSaveMode > 0) {
                                // goto new page
                                getViewer().onSaveModifiedSuccess(clinicSaveMode);
                            }
                            getViewer().showToastMessage(R.string.save_success);
                            getViewer().onSaveSuccess();
                            if (finishAfterSave) {
                                // index is forwarded as the finish delay.
                                getViewer().finish(index);
                            }
                        } else {
                            // On failure the server message is shown, and no navigation or reload
                            // happens.
                            getViewer().showToastMessage(response.getMsg());
                        }
                        // Reset after both success and failure, so a later plain save does not
                        // reuse this mode.
                        clinicSaveMode = -1;
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                }
        );
    }
}
