/*
 * Sends weekly template saves and loads to the clinic web service and reports results to the
 * weekly setting screen. A successful load goes to onWeekly and a successful save to
 * onSaveSuccess. A failure logs the server message and shows it as a toast.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeeklySetting;
import com.garronor.doctor.provider.model.clinic.ClinicWeeklyData;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.ClinicService;

/**
 * 出诊管理：设置预约程序控制器
 */
class ClinicBookingWeeklySettingPresenter extends ClinicBookingSettingPresenter<ClinicBookingWeeklySettingViewer> {


    private final static String TAG = "ClinicBookingWeeklySettingPresenter";

    private ClinicService mClinicService;

    public ClinicBookingWeeklySettingPresenter(ClinicBookingWeeklySettingViewer viewer){
        super(viewer);
        // Service proxy created once per presenter and shared by both requests.
        mClinicService = XRWrapper.createService(ClinicService.class);
    }


    /**
     * 保存当前的周模板
     * @param schedule 寄存数据
     */
    public void save(ClinicWeeklySetting schedule){
        // Success hands over to onSaveSuccess; otherwise the server message is logged and shown.
        enqueue(mClinicService.updateWeekly(schedule),
                new RequestCallback<ClinicBookingWeeklySettingViewer, XRCommonResponse<ClinicWeeklyData>>(getViewer()) {
                    @Override
                    public void onResponse(XRCommonResponse<ClinicWeeklyData> weeklyResponse) {
                        if(weeklyResponse.isSuccess()){
                            ClinicBookingWeeklySettingPresenter.this.getViewer().onSaveSuccess();
                        } else{
                            Logger.w2Sys(TAG, weeklyResponse.getMsg());
                            ClinicBookingWeeklySettingPresenter.this.getViewer().showToastMessage(weeklyResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * 查询周模板
     * @param weeklyId 周模板ID
     */
    public void queryWeekly(long weeklyId){
        // Zero or less marks an unsaved template, as in the activity's isCreate, so nothing is
        // requested.
        if(weeklyId <= 0){
            return ;
        }
        enqueue(mClinicService.queryWeekly(weeklyId),
                new RequestCallback<ClinicBookingWeeklySettingViewer, XRCommonResponse<ClinicWeeklyData>>(getViewer()) {
                    @Override
                    public void onResponse(XRCommonResponse<ClinicWeeklyData> weeklyResponse) {
                        if(weeklyResponse.isSuccess()){
                            ClinicWeeklyData data =  weeklyResponse.getData();
                            // A successful reply without data does nothing; onWeekly itself
                            // ignores a null weekly.
                            if(data != null){
                                ClinicBookingWeeklySettingPresenter.this.getViewer().onWeekly(data.getWeekly());
                            }

                        } else{
                            ClinicBookingWeeklySettingPresenter.this.getViewer().showToastMessage(weeklyResponse.getMsg());
                            Logger.w2Sys(TAG, weeklyResponse.getMsg());
                        }
                    }
                });
    }
}
