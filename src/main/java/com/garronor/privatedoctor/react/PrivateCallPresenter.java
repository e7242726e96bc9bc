/*
 * Presenter bound to a PrivateCallViewer that adds nothing beyond the base Presenter constructor.
 */
package com.garronor.privatedoctor.react;

import com.garronor.privatedoctor.core.base.Presenter;

/**
 * 私人医生流程 辅助类
 */
class PrivateCallPresenter extends Presenter<PrivateCallViewer> {

    public PrivateCallPresenter(PrivateCallViewer viewer) {
        super(viewer);
    }

}
