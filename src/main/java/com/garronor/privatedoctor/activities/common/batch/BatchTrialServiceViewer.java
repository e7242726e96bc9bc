package com.garronor.privatedoctor.activities.common.batch;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 *  批量修改免费咨询年限 viewer
 */

public interface BatchTrialServiceViewer extends Viewer {

    /**
     * 加载科室
     */
    void onGetDeptId(long deptId);

    /**
     * 成功
     */
    void onSuccess(String msg);

    /**
     * 失败
     */
    void onFailed();

}
