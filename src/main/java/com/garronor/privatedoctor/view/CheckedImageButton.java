/*
 * An image button with a checked state, shown either by tinting its drawable with a checked colour
 * or, when a checked image resource is set, by swapping between that resource and the normal
 * image. Styled attributes read at construction give the colour, whether it can be checked, the
 * initial state and the checked image. While unchecked, a press tints the image with the checked
 * colour and release or cancel takes the tint off again. setImageDrawable records the drawable
 * that tinting starts from, while setDrawable shows a drawable without recording it.
 */
package com.garronor.privatedoctor.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;

import com.garronor.privatedoctor.R;

public class CheckedImageButton extends AppCompatImageButton implements Checkable {

    private boolean mChecked = false;
    private boolean mCheckable = true;
    private int mCheckedColor = 0;
    private int mImageColor = 0;
    @DrawableRes
    private int mCheckedResId = 0;
    @DrawableRes
    private int mImageResId = 0;
    
    private Drawable mDrawable;

    public CheckedImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }
    public CheckedImageButton(Context context) {
        this(context, null);
    }
    public CheckedImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckedImageButton);
        // attribute indexes: checked color, checkable, default checked, checked src
        mCheckedColor = a.getColor(0, 0);
        mCheckable = a.getBoolean(1, true);
        mChecked = a.getBoolean(2, false);
        mCheckedResId = a.getResourceId(3, 0);
        a.recycle();
        // android:src is read on its own so an unchecked state can restore that image.
        TypedArray src = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        mImageResId = src.getResourceId(0, 0);
        src.recycle();
        
        // A tint of 0 is fully transparent, which under SRC_ATOP leaves the image unchanged.
        mImageColor = mChecked ? mCheckedColor : 0;
        if (mChecked && mCheckedResId != 0) {
            super.setImageResource(mCheckedResId);
        } else {
            // Tints whatever drawable setImageDrawable has recorded; with none recorded this does
            // nothing.
            updateDrawable();
        }
    }
    
    @Override
    public void setChecked(boolean checked) {
        // When not checkable the call is ignored, and so is toggle.
        if (mCheckable) {
            mChecked = checked;
            // Without a checked resource the state is shown by tint, with one by swapping images.
            if (mCheckedResId == 0) {
                mImageColor = checked ? mCheckedColor : 0;
                updateDrawable();
            } else {
                if (checked) {
                    super.setImageResource(mCheckedResId);
                } else {
                    // If no image resource is known this passes 0 and the image is cleared.
                    super.setImageResource(mImageResId);
                }
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public boolean isCheckable() {
        return mCheckable;
    }

    public void setCheckable(boolean checkable) {
        this.mCheckable = checkable;
    }

    public void setCheckedImageResource(@DrawableRes int resId) {
        // Only stored; the shown image changes at the next setChecked.
        mCheckedResId = resId;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Press feedback only for an unchecked, checkable button, so a checked button
                // keeps its own tint.
                if (!mChecked && mCheckable) {
                    mImageColor = mCheckedColor;
                    updateDrawable();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!mChecked && mCheckable) {
                    mImageColor = 0;
                    updateDrawable();
                }
                break;
        }
        return result;
    }
    
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Recorded so updateDrawable re-tints the latest image rather than an older one.
        mDrawable = drawable;
    }
    
    /**
     * Bypasses the override, so the tinted wrapper does not replace the recorded base drawable.
     */
    public void setDrawable(Drawable drawable){
        super.setImageDrawable(drawable);
    }
    
    @Override
    public void setImageResource(@DrawableRes int resid) {
        super.setImageResource(resid);
        // Remembered so setChecked(false) can go back to it when a checked resource is in use.
        mImageResId = resid;
    }
    
    private void updateDrawable() {
        if (mDrawable != null) {
            // mutate keeps the tint from spreading to other drawables sharing the same state. The
            // wrapper is shown through setDrawable, so mDrawable is not replaced by it and each
            // call wraps the recorded drawable, not an earlier wrapper.
            Drawable wrappedDrawable = DrawableCompat.wrap(mDrawable.mutate());
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_ATOP);
            DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(mImageColor));
            setDrawable(wrappedDrawable);
        }
    }
}
