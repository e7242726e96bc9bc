/*
 * Caps a LinearLayout's height at a configured maximum while collapsed, and lets it grow to its
 * content when expanded. expand and collapse flip a flag and request a layout; onMeasure then
 * picks the height spec from that flag. The layout starts collapsed.
 */
package com.garronor.privatedoctor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;

public class ExpandableLinearLayout extends LinearLayout {

    /**
     * Integer.MAX_VALUE / 2 is the largest size a MeasureSpec can hold in its 30 bits, so without
     * the attribute the collapsed cap sets no real limit.
     */
    private int mExpandableHeight = Integer.MAX_VALUE / 2;

    private boolean isExpand = false;

    public ExpandableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    public ExpandableLinearLayout(Context context) {
        this(context, null, 0);
    }

    public ExpandableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLinearLayout);
        if (attributes != null) {
            mExpandableHeight = attributes.getDimensionPixelSize(
                    0,
                    Integer.MAX_VALUE / 2
            );
            attributes.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpand) {
            // When expanded, height follows the content, as an UNSPECIFIED spec lets it.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } else {
            // AT_MOST lets the content be shorter than the cap but never taller, even when the
            // parent offers more room.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mExpandableHeight, MeasureSpec.AT_MOST));
        }
    }

    /**
     * Expand the layout's height as content's height.
     */
    public void expand() {
        isExpand = true;
        // A layout request is needed for onMeasure to run again with the new flag; collapse relies
        // on the same.
        requestLayout();
    }

    /**
     * Limit the layout's height to mExpandableHeight.
     */
    public void collapse() {
        isExpand = false;
        requestLayout();
    }

    public boolean isExpand() {
        return isExpand;
    }
}
