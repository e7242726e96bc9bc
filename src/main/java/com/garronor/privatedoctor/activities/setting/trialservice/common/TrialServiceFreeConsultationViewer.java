/*
 * Callbacks the free-consultation presenter uses to hand loaded and updated trial-service data,
 * and server error codes and messages, back to the screen.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.core.base.Viewer;

public interface TrialServiceFreeConsultationViewer extends Viewer {

    /**
     * 获取服务内容
     */
    void onGetTrialService(TrialService trialService);


    /**
     * 随访免费服务时间修改完成
     */
    void onUpdatedFollowFreeDay(TrialService trialService);

    /**
     * 显示提示信息对话框
     */
    void onShowMsgDialog(int code, String msg);

    void onModifyOldPatientTrialService();
}
