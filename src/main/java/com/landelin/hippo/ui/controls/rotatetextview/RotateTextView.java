/*
 * Draws a TextView's content rotated by an angle taken from the RotateTextView styleable's rotate
 * attribute. The two constructors that take attributes call init, which scans the resolved
 * attributes and stores the first rotate value it finds. onDraw then rotates the canvas before the
 * normal text drawing runs. The context-only constructor skips init, so its angle stays 0.
 */
package com.landelin.hippo.ui.controls.rotatetextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.landelin.hippo.R;

public class RotateTextView extends TextView {
    /**
     * Angle in degrees passed to Canvas.rotate; 0 leaves the text unrotated.
     */
    int rotate = 0;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override protected void onDraw(Canvas canvas) {
        // The canvas pivots around its origin, the view's top-left corner. Rotating before
        // super.onDraw makes the inherited drawing happen in the rotated coordinates.
        canvas.rotate(rotate);
        super.onDraw(canvas);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RotateTextView, defStyleAttr, 0);
        // Only attributes actually set are indexed, so when rotate is absent the loop finds
        // nothing and the field keeps 0.
        int N = typedArray.getIndexCount();
        for (int m = 0; m < N; m++) {
            int attr = typedArray.getIndex(m);
            if (attr == R.styleable.RotateTextView_rotate) {
                rotate = typedArray.getInt(attr, 0);
                break;
            }
        }
    }
}
