/*
 * Adds nothing to Presenter beyond tying it to a SettingActionListener view.
 */
package com.garronor.privatedoctor.activities.setting.presenter;

import com.garronor.privatedoctor.core.base.Presenter;

/**
 * 设置相关的Presenter
 */
public class SettingPresenter extends Presenter<SettingActionListener> {

    public SettingPresenter(SettingActionListener listener) {
        super(listener);
    }
}
