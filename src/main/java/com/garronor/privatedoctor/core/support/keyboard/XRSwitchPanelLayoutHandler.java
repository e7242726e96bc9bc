/*
 * Panel layout handler that keeps its own copy of the ignore-recommended-height flag, set
 * alongside the superclass call. resetToRecommendPanelHeight reads that copy. With the flag off,
 * every refresh applies the estimated height. With it on, the height is refreshed only while the
 * panel is taller than the library's valid panel height for its context.
 */
package com.garronor.privatedoctor.core.support.keyboard;

import android.util.AttributeSet;
import android.view.View;

import cn.dreamtobe.kpswitch.handler.KPSwitchPanelLayoutHandler;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.util.ViewUtil;

public class XRSwitchPanelLayoutHandler extends KPSwitchPanelLayoutHandler{

    private boolean mIGHeight = false;
    private View mPanelLayout;

    public XRSwitchPanelLayoutHandler(View layout, AttributeSet attributeSet) {
        super(layout, attributeSet);
        mPanelLayout = layout;
    }

    @Override
    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        super.setIgnoreRecommendHeight(ignoreRecommendHeight);
        mIGHeight = ignoreRecommendHeight;
    }

    @Override
    public void resetToRecommendPanelHeight(int estimatePanelHeight) {
        if (mIGHeight) {
            // The panel's current height is compared with the library's valid panel height for
            // this context.
            if (mPanelLayout.getHeight() > KeyboardUtil.getValidPanelHeight(mPanelLayout.getContext())){
                ViewUtil.refreshHeight(mPanelLayout, estimatePanelHeight);
            }
        } else {
            ViewUtil.refreshHeight(mPanelLayout, estimatePanelHeight);
        }
    }
}
