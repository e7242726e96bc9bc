/*
 * Darkens an ImageButton's image while it is pressed by setting or clearing a color filter on
 * every drawable state change.
 */
package com.landelin.hippo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An ImageButton whose image darkens while pressed, so any icon shows a pressed state.
 */
public class ColorFilterImageButton extends ImageButton {
    /**
     * Translucent black; with SRC_ATOP it tints only the image's opaque pixels and leaves
     * transparent parts clear.
     */
    private static final int PRESSED_FILTER = Color.parseColor("#55000000");

    public ColorFilterImageButton(Context context) {
        super(context);
    }

    public ColorFilterImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorFilterImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Checked on every state change, so releasing or cancelling a press clears the filter
        // again.
        if (isPressed()) {
            setColorFilter(PRESSED_FILTER, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
