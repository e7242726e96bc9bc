/*
 * Draws the button's text and its left or right compound drawable as one block centred
 * horizontally, by shifting the canvas before the normal Button drawing runs.
 */
package com.landelin.hippo.ui.controls.Button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 你可以在布局文件中当做普通的button使用，
 * 他会将文字和图片放置在中间位置
 */
public class CVDrawableCenterButton extends Button {
    public CVDrawableCenterButton(Context context) {
        super(context);
    }

    public CVDrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Drawable[] drawables;

    @Override
    protected void onDraw(Canvas canvas) {
        drawables = getCompoundDrawables();
        if (drawables != null) {
            // Only the left (index 0) and right (index 2) drawables are considered; top and bottom
            // drawables do not affect centring.
            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];
            if (!(drawableLeft == null && drawableRight == null)) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int resourceWidth = 0;
                if (drawableLeft != null) {
                    // When both sides have a drawable, only the left one's width is counted.
                    resourceWidth = drawableLeft.getIntrinsicWidth();
                } else if (drawableRight != null) {
                    resourceWidth = drawableRight.getIntrinsicWidth();
                }

                // Width of the visible block, e.g. 100px text + 24px icon + 8px padding = 132px;
                // in a 300px-wide button the translate below shifts by (300 - 132) / 2 = 84px.
                float bodyWidth = textWidth + resourceWidth + drawablePadding;
                if (drawableRight != null) {
                    // The right padding equals the free width, which pulls the right drawable in
                    // next to the text instead of leaving it at the far edge.
                    setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
                }

                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
