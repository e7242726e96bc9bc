/*
 * Draws a circle centred in the bounds, with a radius of half the shorter side, filled with one
 * paint and stroked with another. Alpha and colour filter go to both paints.
 */
package com.landelin.hippo.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled circle with a border, as large as fits the bounds.
 */
public class CircleDrawable extends Drawable {
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param borderWidth in pixels; 0 for no border
     */
    public CircleDrawable(int color, int borderColor, float borderWidth) {
        mFill.setColor(color);
        mBorder.setColor(borderColor);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(borderWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        // A stroke is centred on its path, so pulling the radius in by half the width keeps the
        // border's outer edge on the bounds. Example: bounds of 100 by 80 with width 4 give radius
        // 40 and inner 38, and the border spans 36 to 40.
        float inner = radius - mBorder.getStrokeWidth() / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), inner, mFill);
        // A stroke of width 0 would draw as a one-pixel hairline, so the border is skipped
        // instead.
        if (mBorder.getStrokeWidth() > 0) {
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), inner, mBorder);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mFill.setAlpha(alpha);
        mBorder.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFill.setColorFilter(colorFilter);
        mBorder.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
