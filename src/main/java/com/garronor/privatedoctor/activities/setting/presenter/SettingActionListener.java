package com.garronor.privatedoctor.activities.setting.presenter;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 由设置页面的 {@link SettingPresenter} 回调的界面
 */
public interface SettingActionListener extends Viewer {
}
