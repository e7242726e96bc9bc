/*
 * Fresco drawee view that tints its image with a configurable colour while activated and drops the
 * tint when deactivated.
 */
package com.landelin.yifeng.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.landelin.yifeng.R;

/**
 * 激活时叠加着色的图标View
 */
public class YFIconView extends SimpleDraweeView {
    /**
     * Zero is the default when yf_activatedColor is absent and is fully transparent, so activation
     * then changes nothing visible; the hierarchy constructor never reads attributes and always
     * keeps this value.
     */
    private int mActivatedColor = 0;

    public YFIconView(Context context) {
        this(context, (AttributeSet) null);
    }

    public YFIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YFIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.YFIconView, defStyle, 0);
        if (null != styledAttributes) {
            mActivatedColor = styledAttributes.getColor(R.styleable.YFIconView_yf_activatedColor, 0);
            styledAttributes.recycle();
        }
    }

    public YFIconView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // A transparent colour under SRC_ATOP leaves the image as drawn, which is how deactivation
        // removes the tint.
        setColorFilter(activated ? mActivatedColor : 0, PorterDuff.Mode.SRC_ATOP);
    }
}
