/*
 * Keyboard-switch panel frame layout whose behaviour is handed over almost entirely to an
 * XRSwitchPanelLayoutHandler. The constructors build that handler through initialize. Visibility
 * changes, measuring, keyboard-state queries, hiding and height refreshes are then forwarded to
 * it. Because of this, the handler's rule for ignoring the recommended height also governs this
 * view. The only logic kept locally is requestRelayout.
 */
package com.garronor.privatedoctor.core.support.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;

/**
 * 请自行设置控件的高度，由于panel在无键盘高度总是占用一份，所以需要设置准确。
 */
public class XRSwitchPanelFrameLayout extends KPSwitchPanelFrameLayout {

    /**
     * The two constructors that call super directly both assign this through initialize, and the
     * other two chain to them. Every override below dereferences it.
     */
    private XRSwitchPanelLayoutHandler mHandler;

    public XRSwitchPanelFrameLayout(Context context) {
        // Chains to the two-argument constructor, with null attributes.
        this(context, null);
    }

    public XRSwitchPanelFrameLayout(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor, with no default style.
        this(context, attrs, 0);
    }

    public XRSwitchPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    /**
     * This constructor calls super directly, so it must run initialize itself.
     */
    public XRSwitchPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        mHandler = new XRSwitchPanelLayoutHandler(this, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        // When the handler's filter returns true, the call is consumed and the view's visibility
        // stays as it was.
        if (mHandler.filterSetVisibility(visibility)) {
            return;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The handler returns the measure specs to use, width at index 0 and height at index 1.
        int[] values = mHandler.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(values[0], values[1]);
    }

    @Override
    public boolean isKeyboardShowing() {
        return mHandler.isKeyboardShowing();
    }

    @Override
    public boolean isVisible() {
        return mHandler.isVisible();
    }

    @Override
    public void handleHide() {
        mHandler.handleHide();
    }

    @Override
    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        mHandler.setIgnoreRecommendHeight(ignoreRecommendHeight);
    }

    @Override
    public void refreshHeight(int estimatePanelHeight) {
        // The handler's resetToRecommendPanelHeight checks the ignore flag before applying the
        // estimate.
        mHandler.resetToRecommendPanelHeight(estimatePanelHeight);
    }

    @Override
    public void onKeyboardShowing(boolean isShowing) {
        // The keyboard state is stored in the handler, and isKeyboardShowing reads it back from
        // there.
        mHandler.setIsKeyboardShowing(isShowing);
    }
    /**
     * Sets the height to wrap_content, creating match_parent by wrap_content params when none are
     * attached, and then asks for a new layout pass.
     */
    private void requestRelayout() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        requestLayout();
    }
}
