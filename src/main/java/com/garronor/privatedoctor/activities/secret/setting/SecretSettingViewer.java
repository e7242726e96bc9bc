/*
 * View callbacks that SecretSettingPresenter calls: the setting-save result, the destroy prompt
 * and destroy success.
 */
package com.garronor.privatedoctor.activities.secret.setting;

import com.garronor.privatedoctor.core.base.Viewer;

public interface SecretSettingViewer extends Viewer {
    //修改布尔配置
    void onModifyBooleanSetting(boolean success);
    //销毁动态
    void destorySecret();
    void onDestorySecret();
}
