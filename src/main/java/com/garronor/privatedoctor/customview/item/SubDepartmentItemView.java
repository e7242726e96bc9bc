/*
 * A department row variant that uses a sub-department layout while keeping the parent's fields and
 * constructors; its only change is the overridden initialize.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class SubDepartmentItemView extends DepartmentItemView {


    public SubDepartmentItemView(Context context) {
        super(context);
    }

    public SubDepartmentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubDepartmentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        // Assigns the inherited name and count fields from this layout instead of the parent's.
        inflate(context, R.layout.layout_sub_department, this);

        mNameText = (TextView) findViewById(R.id.tv_name);
        mCountText = (TextView) findViewById(R.id.tv_count);
    }
}
