/*
 * Draws only the check box's button drawable, centered in the view at its intrinsic size, in place
 * of the usual left-aligned button and text. When there is no button drawable it falls back to the
 * normal drawing. isCheckedState just returns isChecked.
 */
package com.garronor.privatedoctor.customview.checkbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * A check box with no text whose button is drawn in the middle of the view.
 */
public class CenterCheckBox extends AppCompatCheckBox {

    public CenterCheckBox(Context context) {
        super(context);
    }

    public CenterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isCheckedState() {
        return isChecked();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable button = CompoundButtonCompat.getButtonDrawable(this);
        if (button == null) {
            super.onDraw(canvas);
            return;
        }
        // A 48 px wide view with a 24 px button gives left 12. Integer division rounds an odd
        // spare pixel down.
        int left = (getWidth() - button.getIntrinsicWidth()) / 2;
        int top = (getHeight() - button.getIntrinsicHeight()) / 2;
        button.setBounds(left, top, left + button.getIntrinsicWidth(), top + button.getIntrinsicHeight());
        // super.onDraw is skipped on this path, so no text is drawn.
        button.draw(canvas);
    }
}
