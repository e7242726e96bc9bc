/*
 * Callbacks HongbaoPresenter uses to show a fetched or opened packet and to reset the image after
 * a failed open.
 */
package com.garronor.privatedoctor.activities.hongbao;

import com.garronor.doctor.provider.model.view.common.message.MessageHongbao;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 红包viewer
 */
interface HongbaoViewer extends Viewer {

    void onGetHongbaoInfo(MessageHongbao message);

    void onOpenFail();
}
