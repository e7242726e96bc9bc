/*
 * Shows one department as a name line and a bracketed count, filling the two text views of its
 * inflated layout from a DepartmentsResponse.Department on each update call.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.network.http.response.document.DepartmentsResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.Updatable;

/**
 * Department item view.
 */
public class DepartmentItemView extends FrameLayout implements Updatable<DepartmentsResponse.Department> {

    protected TextView mNameText;

    protected TextView mCountText;

    public DepartmentItemView(Context context) {
        this(context, null, 0);
    }

    public DepartmentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartmentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * All three constructors reach this, so both text views are set before update can be called;
     * being protected lets a subclass replace the layout setup.
     */
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_department, this);

        mNameText = (TextView) findViewById(R.id.tv_name);
        mCountText = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void update(DepartmentsResponse.Department department) {
        mNameText.setText(department.getDepartment());
        // The count field wins when present; otherwise the document count is shown. A count of 12
        // gives the text (12).
        if (department.getCount() != null) {
            mCountText.setText(String.format("(%s)", department.getCount()));
        } else {
            mCountText.setText(String.format("(%s)", department.getDocumentCount()));
        }
    }
}
