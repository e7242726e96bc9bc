/*
 * Screen that lists either work or education experience, chosen by an int mode passed in the
 * intent that newIntent builds. onCreate attaches an ExperienceListAdapter to the RecyclerView and
 * picks the title from the mode. Every onResume asks the presenter to refresh, and the presenter
 * pushes rows back through onDataLoaded into the adapter.
 */
package com.garronor.privatedoctor.activities.profile.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.profile.model.ExperienceViewModel;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.List;

public class DoctorExperienceListActivity extends BaseActivity<DoctorExperienceListPresenter> implements DoctorExperienceListViewer {

    // 请求参数
    private static final String PARAMS_EXPERIENCE_MODE = "experience_mode";

    /**
     * 0: 工作
     * 1: 教育
     */
    private int mode;
    private RecyclerView mRvExperience;
    private ExperienceListAdapter adapter;

    @Override
    protected DoctorExperienceListPresenter newPresenter() {
        return new DoctorExperienceListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_education_list);

        mRvExperience = (RecyclerView) findViewById(R.id.rv_experience_container);

        adapter = new ExperienceListAdapter(this);

        mRvExperience.setAdapter(adapter);

        // A missing extra falls back to 0, which gives the work list. Any value other than 0 gets
        // the education title.
        mode = getIntent().getIntExtra(PARAMS_EXPERIENCE_MODE, 0);
        setTitle(getString(mode == 0 ? R.string.tab_account_lv_group_work : R.string.tab_account_lv_group_education));

        EventLogUtil.getInstance().activityEventLog("EducatioinList");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because the refresh runs on every resume and not only in onCreate, coming back from an
        // edit screen opened by the add row reloads the list.
        getPresenter().refreshExperienceData(mode);
    }

    /**
     * Pass 1 for education; any other mode loads the work list.
     */
    public static Intent newIntent(Context context, int mode) {
        Intent intent = new Intent(context, DoctorExperienceListActivity.class);
        intent.putExtra(PARAMS_EXPERIENCE_MODE, mode);
        return intent;
    }

    @Override
    public void onDataLoaded(List<ExperienceViewModel> data) {
        adapter.setData(data);
    }

}
