/*
 * Custom view that draws straight line segments from a public coordinate array, using a 1 dp grey
 * anti-aliased stroke. Callers write coordinates into linesPts, and zeroLinesPts clears them and
 * asks for a redraw.
 */
package com.garronor.privatedoctor.customview.drawableview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.landelin.hippo.utils.Utils;

public class DoubleArrowView extends View {

    public static final String TAG = "DoubleArrowView";
    private Paint paint;
    /**
     * Canvas.drawLines reads four floats per segment (x0, y0, x1, y1), so 24 entries hold up to
     * six segments. Writing here alone does not redraw; invalidate must follow.
     */
    public float[] linesPts = new float[24];


    public DoubleArrowView(Context context) {
        super(context);
        init();
    }

    public DoubleArrowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();

    }

    public DoubleArrowView(Context context, AttributeSet attributeSet, int themeId) {
        super(context, attributeSet, themeId);
        init();

    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#979797"));
        paint.setStrokeWidth(Utils.dip2px(getContext(), 1));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (linesPts != null) {
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawLines(linesPts, paint);
        }
    }

    /**
     * Loops over a fixed 24 indices, so the array must still hold at least 24 entries if it has
     * been replaced.
     */
    public void zeroLinesPts() {
        for (int i = 0; i < 24; i++) {
            linesPts[i] = 0;
        }
        invalidate();
    }
}
