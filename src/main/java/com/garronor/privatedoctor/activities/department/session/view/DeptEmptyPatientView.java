/*
 * Shows the empty-patient layout inside this LinearLayout and wires its add-patient button at
 * construction. Every constructor runs initViews, so the button is always bound once the view
 * exists. Callers register an OnAddPatientListener through setOnButtonClickListener; it is kept in
 * a package-visible field.
 */
package com.garronor.privatedoctor.activities.department.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;

/**
 * 这个是患者列表为空时显示的View。
 */
public class DeptEmptyPatientView extends LinearLayout {

    private Button addPatientButton;

    /**
     * Null until setOnButtonClickListener is called; a later call replaces the earlier listener.
     */
    OnAddPatientListener listener;

    public DeptEmptyPatientView(Context context) {
        super(context);
        initViews();
    }

    public DeptEmptyPatientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DeptEmptyPatientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public DeptEmptyPatientView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's views as children, so findViewById
        // below searches them.
        inflate(getContext(), R.layout.fragment_dept_session_empty_patient_view, this);
        addPatientButton = (Button) findViewById(R.id.btn_add_patient);
        // The click handler gets this view rather than the current listener, so a listener
        // registered after construction is still available through the field.
        addPatientButton.setOnClickListener(new AddPatientClickListener(this));
    }

    public void setOnButtonClickListener(OnAddPatientListener listener) {
        this.listener = listener;
    }

    public interface OnAddPatientListener {
        void onAddPatientClick();
    }
}
