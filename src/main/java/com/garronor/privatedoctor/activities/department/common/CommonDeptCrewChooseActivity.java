/*
 * Screen that lists the department's doctors in expanded groups and returns the chosen one to its
 * caller. It reads crewId from the intent, asks CommonDoctorSingleSelectedPresenter for the groups
 * and shows whatever onLoadDepartDoctors receives. Tapping a doctor returns that doctor's view
 * model under RESULT_KEY. Tapping the all-doctors row returns RESULT_OK with no extra.
 */
package com.garronor.privatedoctor.activities.department.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.department.common.adapter.DeptCrewChooseAdapter;
import com.garronor.privatedoctor.activities.department.common.adapter.DeptCrewGroupOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用部门人员选择
 */

public class CommonDeptCrewChooseActivity extends BaseActivity implements CommonDoctorSingleSelectedViewer {

    private static final String TAG = CommonDeptCrewChooseActivity.class.getSimpleName();

    /**
     * Holds the same string as PARAMS_CREW_ID, but the value returned under it is a
     * DepartDoctorViewModel, not a long id.
     */
    public static final String RESULT_KEY = "crewId"; // 返回值的key
    public static final String PARAMS_CREW_ID = "crewId"; //当前选择的crewId

    private long crewId; // 当前选择的员工

    private ExpandableListView doctors;// 科室医生

    private CommonDoctorSingleSelectedPresenter presenter;

    /**
     * Replaced on each onLoadDepartDoctors call. Child clicks index into it by group and child
     * position, so it has to match what the adapter shows.
     */
    private List<DeptCrewGroupOption> data = new ArrayList<>();

    private boolean queriedFromNetWork; // 是否已从网络获取过

    public static Intent newIntent(Context context, long crewId) {
        Intent intent = new Intent(context, CommonDeptCrewChooseActivity.class);
        intent.putExtra(PARAMS_CREW_ID, crewId);
        return intent;
    }

    private DeptCrewChooseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_depart_doctors_single_selected);

        // -1 is the default when the caller passed no id, and the value goes to the adapter as is.
        crewId = getIntent().getLongExtra(PARAMS_CREW_ID, -1);
        initViews();
        presenter.getDepartDoctors();

        doctors.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The tapped row's check box is set before finish(); the view model that is
                // returned comes from data, not from the view.
                CheckBox radioBtn = (CheckBox) v
                        .findViewById(R.id.group_patient_ex_child_patient_selected_cb);
                radioBtn.setChecked(true);
                DepartDoctorViewModel departDoctorViewModel = data.get(groupPosition).getChild(childPosition).getDoctorViewModel();
                Intent intent = new Intent();
                intent.putExtra(RESULT_KEY, departDoctorViewModel);
                setResult(RESULT_OK, intent);
                finish();
                return false;
            }
        });
        addOnClickListener(R.id.layout_all_doctor);
    }


    private void initViews() {
        doctors = (ExpandableListView) findViewById(R.id.lv_depart_doctors);
        doctors.setGroupIndicator(null);
        adapter = new DeptCrewChooseAdapter(this, crewId);
        doctors.setAdapter(adapter);
        mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
    }

    @Override
    protected Presenter newPresenter() {
        presenter = new CommonDoctorSingleSelectedPresenter(this);
        return presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_all_doctor) {
            Intent intent = new Intent();
            // A caller can tell the all-doctors choice from a single doctor because this intent
            // carries no RESULT_KEY extra.
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onLoadDepartDoctors(List<DeptCrewGroupOption> data) {

        this.data = data;
        adapter.setGroupOptionList(data);
        for (int i = 0, count = doctors.getCount(); i < count; i++) {
            doctors.expandGroup(i);
        }
        if (ValueUtils.isEmpty(this.data) && !queriedFromNetWork) {
            // An empty local result triggers a network fetch, and success re-runs
            // getDepartDoctors. The fetch is made only once, so an empty server result ends here.
            queriedFromNetWork = true;
            presenter.queryDoctorsFromNetWork(ApplicationManager.getLoginUser().getDeptId());
        }
    }

}
