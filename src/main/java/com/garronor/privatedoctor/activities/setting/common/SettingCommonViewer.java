/*
 * Contract for views that get the outcome of a preference change along with the callback to run on
 * it.
 */
package com.garronor.privatedoctor.activities.setting.common;

import com.garronor.privatedoctor.core.base.Viewer;
import com.landelin.hippo.controls.ABExecuteCallBack;

public interface SettingCommonViewer extends Viewer {

    void onSetResponse(boolean isSuccess, ABExecuteCallBack<Boolean> callBack);
}
