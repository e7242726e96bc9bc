/*
 * Fresco image view that draws its image in grayscale when disabled and in full color when
 * enabled.
 */
package com.landelin.yifeng.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class YFThumbView extends SimpleDraweeView {
    /**
     * Reused across calls; the constructors apply no filter, so none is set until setEnabled is
     * first called.
     */
    private ColorMatrix mColorMatrix = new ColorMatrix();

    public YFThumbView(Context context) {
        super(context);
    }

    public YFThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YFThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YFThumbView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public YFThumbView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Saturation 0 maps every pixel to gray, and 1 is the identity matrix.
        mColorMatrix.setSaturation(enabled ? 1 : 0);
        setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
    }
}
