/*
 * Radio button that hides the platform's side-mounted button behind a transparent drawable and
 * draws its own stored drawable in onDraw, centered horizontally. The drawable comes from the
 * styled attributes or from either setButtonDrawable override. It takes the button's drawable
 * state before each draw, so checked and pressed looks follow the button.
 */
package com.garronor.privatedoctor.customview.radiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.garronor.privatedoctor.R;

/**
 * Description：居中单选按钮
 */

public class CenterRadioButton extends RadioButton {
    private Drawable buttonDrawable; 

    public CenterRadioButton(Context context) {
        super(context);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 1 of the CenterRadioButton styleable supplies the drawable; the array is recycled
        // right after the read, and the native button is then made transparent so only the
        // centered drawable shows.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CenterRadioButton, 0, 0);
        buttonDrawable = a.getDrawable(1);
        a.recycle();
        super.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));

    }


    public CenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setButtonDrawable(int resid) {
        // Resource ids of zero or below are ignored and keep the current drawable; unlike the
        // Drawable overload, this one leaves the native button as it is.
        if (resid>0){
            buttonDrawable = getResources().getDrawable(resid); 
        }
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        this.buttonDrawable = drawable;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (buttonDrawable != null) {
            buttonDrawable.setState(getDrawableState());
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int height = buttonDrawable.getIntrinsicHeight();

            final int drawableHeight = buttonDrawable.getIntrinsicHeight();
            final int drawableWidth = buttonDrawable.getIntrinsicWidth();

            // Top stays 0 for TOP or any other vertical gravity. Example: with view height 100 and
            // drawable height 40, CENTER_VERTICAL gives top 30 and bottom 70, and BOTTOM gives top
            // 60.
            int top = 0;
            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    top = getHeight() - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    top = (getHeight() - height) / 2;
                    break;
            }
            int bottom = top + drawableHeight;

            // center the drawable horizontally
            int left = (getWidth()- drawableWidth) / 2;
            // Horizontal gravity is ignored. A 200-wide view with a 40-wide drawable gives left 80
            // and right 120.
            int right = left+ drawableWidth;

            buttonDrawable.setBounds(left, top, right, bottom);
            buttonDrawable.draw(canvas);
        }
    }
}
