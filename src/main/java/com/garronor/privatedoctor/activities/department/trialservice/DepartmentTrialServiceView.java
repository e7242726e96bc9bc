/*
 * Callbacks the department trial service presenter drives: the loaded service, a successful save,
 * a failed save's code and message, and closing the screen with a result.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 科室收费服务主页的视图
 */
public interface DepartmentTrialServiceView extends Viewer {

    void onTrialServiceLoaded(TrialService trialService);

    void onSaveSuccess();

    /** 保存失败时服务器的返回码与消息 */
    void handleMessage(int code, String message);

    void finishWithResult();
}
