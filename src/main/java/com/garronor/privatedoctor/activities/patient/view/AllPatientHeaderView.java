/*
 * Header bar for the all-patients list. It inflates six clickable entries (manage, requests, fee
 * ranking, time order, alphabetical order, search), and each one opens its screen with the stored
 * department id. The id starts at -1 and is read only when an entry is clicked, so setDepartId can
 * be called at any time before the user taps.
 */
package com.garronor.privatedoctor.activities.patient.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.patient.PatientSearchActivity;
import com.garronor.privatedoctor.activities.department.sort.DeptPatientSortByFeeActivity;
import com.garronor.privatedoctor.activities.patient.all.TimeSequenceActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager.PatientManageActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.request.PatientRequestListActivity;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.sort.PatientSortByCharacterActivity;
import com.garronor.privatedoctor.activities.patient.sort.PatientSortByFeeActivity;

public class AllPatientHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * -1 means no department scope; only a value above 0 switches the fee ranking to the
     * department screen.
     */
    private long mDepartId=-1;

    /**
     * Unlike the other constructors, this one only calls super and does not run init, so the
     * layout and click listeners are not set up through it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AllPatientHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AllPatientHeaderView(Context context) {
        // Chains through the two- and three-argument constructors, which is where init runs.
        this(context, null);
    }

    public AllPatientHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllPatientHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls that follow can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_all_patient_header, this);
        findViewById(R.id.tv_patient_manager).setOnClickListener(this);
        findViewById(R.id.patient_request).setOnClickListener(this);
        findViewById(R.id.tv_sort_by_fee).setOnClickListener(this);
        findViewById(R.id.tv_to_add_time).setOnClickListener(this);
        findViewById(R.id.tv_to_order_by_character).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);
    }

    public void setDepartId(long departId) {
        mDepartId = departId;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_patient_manager: // 患者管理
                // Every destination gets the same mDepartId, so one call to setDepartId scopes all
                // six screens.
                PatientManageActivity.start(getContext(),mDepartId);
                break;
            case R.id.patient_request:   // 患者申请
                PatientRequestListActivity.start(getContext(),mDepartId);
                break;

            case R.id.tv_sort_by_fee: // 收益排行
                // A department id of 12 opens the department fee ranking; -1 or 0 opens the
                // general one.
                if(mDepartId>0){
                    DeptPatientSortByFeeActivity.start(getContext(),mDepartId);
                }else{
                    PatientSortByFeeActivity.start(getContext(),mDepartId);
                }
                break;
            case R.id.tv_to_add_time: // 时间排行
                TimeSequenceActivity.start(getContext(),mDepartId);
                break;
            case R.id.tv_to_order_by_character: //  按首字母排列
                PatientSortByCharacterActivity.start(getContext(),mDepartId);
                break;
            case R.id.ll_search: // 患者搜索
                PatientSearchActivity.start(getContext(),mDepartId);
                break;

        }
    }

}
