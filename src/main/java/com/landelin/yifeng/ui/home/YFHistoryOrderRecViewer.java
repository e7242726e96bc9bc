package com.landelin.yifeng.ui.home;

import com.landelin.yifeng.ui.Viewer;

/**
 * 历史处方
 */
public interface YFHistoryOrderRecViewer extends Viewer {

}
