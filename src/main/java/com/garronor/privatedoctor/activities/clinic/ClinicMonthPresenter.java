/*
 * Loads one clinic's plans from the local database and saves edited plans to the server, then
 * mirrors the saved set into the database. queryFromDatabase remembers the clinic, and update
 * returns early until it has been called. Saves can carry a save mode in shared state, which is
 * reported back to the viewer after a successful response so that it can continue the navigation
 * it paused. Database reads run on the io scheduler with results on the main thread; the post-save
 * database rewrite runs in onResponseBackground, away from the UI callbacks in onResponse.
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

public class ClinicMonthPresenter extends Presenter<ClinicMonthViewer> {

    private static final String TAG = "ClinicMonthPresenter";

    /**
     * Set only by queryFromDatabase; update needs it for the clinic id and stops when it is null.
     */
    private Clinic mClinic;

    private ClinicService mClinicService;

    /**
     * -1 means no navigation is pending; the four-argument update sets it and each server response
     * resets it, so a second call before the first reply overwrites the pending mode.
     */
    private int clinicSaveMode = -1;

    public ClinicMonthPresenter(ClinicMonthViewer viewer) {
        super(viewer);
        mClinicService = XRWrapper.createService(ClinicService.class);
    }

    /**
     * 从本地数据库查询门诊时间表
     * @param clinic 门诊
     */
    public void queryFromDatabase(Clinic clinic) {
        if (clinic == null) {
            return;
        }
        mClinic = clinic;
        // The clinic is captured on the caller's thread, while the DAO lookup runs on io and the
        // result is delivered on the main thread.
        Observable.just(clinic)
                .map(new Func1<Clinic, List<ClinicPlan>>() {
                    @Override
                    public List<ClinicPlan> call(Clinic clinic) {
                        List<ClinicPlan> clinicPlans = null;
                        try {
                            ClinicPlanDao clinicPlanDao = (ClinicPlanDao) DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN);
                            // Passes the same value 1 that update keeps as typ, so the reload
                            // returns the kind of plans that a save writes.
                            clinicPlans = clinicPlanDao.findClinicPlansByTyp(clinic.getId(), 1, 0L);
                        } catch (SQLException e) {
                            Logger.d(TAG, e.getMessage());
                            // On a database error the viewer still gets a list, an empty one,
                            // which clears the month view.
                            clinicPlans = new ArrayList<ClinicPlan>(0);
                        }
                        return clinicPlans;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ClinicPlan>>() {
                    @Override
                    public void call(List<ClinicPlan> clinicPlans) {
                        getViewer().onClinicPlanChange(clinicPlans);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors other than SQLException reach only the log; the viewer is not
                        // called.
                        Logger.e(TAG, throwable);
                    }
                });
    }

    /**
     * Stores the mode for the response handler, then runs the normal save.
     */
    public void update(int clinicSaveMode, final List<ClinicPlan> clinicPlans, final boolean saveAndExit, final long delay) {
        this.clinicSaveMode = clinicSaveMode;
        this.update(clinicPlans, saveAndExit, delay);
    }

    /**
     * 完善医生的门诊信息(门诊时间表).<br>
     * 服务器保存成功后更新本地数据库
     */
    public synchronized void update(final List<ClinicPlan> clinicPlans, final boolean saveAndExit, final long delay) {
        if (mClinic == null) {
            return;
        }

        Iterator<ClinicPlan> iterator = clinicPlans.iterator();
        while (iterator.hasNext()) {
            ClinicPlan clinicPlan = iterator.next();
            if (clinicPlan.getTyp() != 1) {
                iterator.remove();
            }
        }
        PostClinicPlan postClinicPlan = new PostClinicPlan();
        postClinicPlan.setClinicPlan(clinicPlans);
        postClinicPlan.setClinicId(mClinic.getId());
        enqueue(mClinicService.updatePlans(postClinicPlan), new RequestCallback<ClinicMonthViewer, XRCommonResponse<ClinicPlanData>>(getViewer()) {

            @Override
            public void onResponseBackground(XRCommonResponse<ClinicPlanData> response) {
                // After a server success the local rows for this clinic are cleared and rewritten
                // from the same filtered list, so the database matches what was posted.
                if (response.isSuccess()) {
                    try {
                        ClinicPlanDao clinicPlanDao = (ClinicPlanDao) DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN);
                        clinicPlanDao.clearClinicPlan(mClinic.getId());
                        clinicPlanDao.createOrUpdate(clinicPlans, mClinic.getId());

                    } catch (SQLException e) {
                        // A database failure is only logged; the viewer is still told the save
                        // succeeded.
                        Logger.d(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onResponse(XRCommonResponse<ClinicPlanData> clinicPlanDataXRCommonResponse) {
                if (clinicPlanDataXRCommonResponse.isSuccess()) {
                    // Navigation comes before the toast and reload, so the next screen is already
                    // being opened when onSaveSuccess reloads local data.
                    if (clinicSaveMode > 0) {
                        ClinicMonthPresenter.this.getViewer().onSaveModifiedSuccess(clinicSaveMode);
                    }

                    ClinicMonthPresenter.this.getViewer().showToastMessage(R.string.save_success);
                    ClinicMonthPresenter.this.getViewer().onSaveSuccess();
                    // The delay passed to update is handed to the viewer's finish only after a
                    // successful save.
                    if (saveAndExit) {
                        ClinicMonthPresenter.this.getViewer().finish(delay);
                    }
                } else {
                    ClinicMonthPresenter.this.getViewer().showToastMessage(clinicPlanDataXRCommonResponse.getMsg());
                }
                // Reset on success and failure alike, so a failed save does not trigger navigation
                // on a later save that carries no mode.
                clinicSaveMode = -1;
            }

            // Returning true enables the onResponseBackground step that holds the database
            // rewrite.
            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }
}
