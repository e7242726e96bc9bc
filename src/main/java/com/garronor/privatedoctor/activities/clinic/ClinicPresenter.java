/*
 * Drives the clinic plan screen's tabs, with tab positions matching plan types. The screen first
 * finds its clinic with queryClinicById and hands it over with setClinic. selectTab and
 * onTabSelected then compare the tabs with the plan type stored in the local database.
 * clearClinicPlans removes existing plans before the user switches type. getClinicCount asks the
 * server for the clinic's schedule count. Until a clinic is set, the type lookup reports no plan
 * and the count request is skipped.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.bll.doctor.ClinicPlanManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicDao;
import com.garronor.doctor.provider.dal.dao.ClinicPlanDao;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.model.network.http.response.clinic.ClinicScheduleCountData;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.ClinicService;

import java.sql.SQLException;

/**
 * 门诊排班（周/月）页面的控制器：当前排班类型决定显示的页签，切换到另一类型须先清除旧计划
 */
public class ClinicPresenter extends Presenter<ClinicViewer> {

    private static final String TAG = "ClinicPresenter";

    private ClinicService mClinicService;
    /**
     * Set by setClinic. While it is null, currentType returns -1 and getClinicCount sends nothing.
     */
    private Clinic mClinic;

    public ClinicPresenter(ClinicViewer viewer) {
        super(viewer);
        mClinicService = XRWrapper.createService(ClinicService.class);
    }

    public void setClinic(Clinic clinic) {
        mClinic = clinic;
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
     * 排班类型：0 周，1 月，-1 没有排班
     */
    private int currentType() {
        // With no clinic there is nothing to look up, so the result is the same as having no plan.
        if (mClinic == null) return -1;
        try {
            ClinicPlanDao dao = DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN);
            return dao.findCurrentType(mClinic.getId());
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        // A database error is treated like having no plan, so neither selectTab nor onTabSelected
        // reacts.
        return -1;
    }

    /** 显示已有排班的页签 */
    public void selectTab() {
        int type = currentType();
        // Only an existing plan moves the tabs. With -1 the viewer stays on its current tab.
        if (type >= 0) {
            getViewer().showTab(type);
        }
    }

    /** 切换到与已有排班不同类型的页签时，提示清除已有排班 */
    public void onTabSelected(int position) {
        int type = currentType();
        // Tab positions equal the type values. For example, with a stored type of 0 (weekly),
        // picking position 1 opens the dialog with 0. Picking position 0 again, or any tab when
        // there is no plan, shows nothing.
        if (type >= 0 && type != position) {
            getViewer().showShiftDialog(type);
        }
    }

    public void clearClinicPlans() {
        new ClinicPlanManager().clearClinicPlans();
        // The viewer is told of success as soon as the manager's call returns.
        getViewer().onClearSuccess();
    }

    public void getClinicCount() {
        if (mClinic == null) return;
        enqueue(mClinicService.queryScheduleCount(mClinic.getId()),
                new RequestCallback<ClinicViewer, XRCommonResponse<ClinicScheduleCountData>>(getViewer()) {
                    @Override
                    public void onResponse(XRCommonResponse<ClinicScheduleCountData> response) {
                        if (response.isSuccess()) {
                            ClinicScheduleCountData data = response.getData();
                            // A successful response without data leaves the viewer unchanged.
                            if (data != null) {
                                ClinicPresenter.this.getViewer().onGetScheduleCount(data.getScheduleCount());
                            }
                        } else {
                            // A failed response is only logged, and the viewer gets no callback.
                            Logger.w2Sys(TAG, response.getMsg());
                        }
                    }
                });
    }
}
