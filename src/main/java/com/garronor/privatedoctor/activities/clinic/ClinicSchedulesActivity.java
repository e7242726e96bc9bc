/*
 * Lists a clinic's schedules, each with an edit link. On every onResume, querySchedules receives
 * the whole clinic, and the presenter picks the full joint-hospital list or the monthly view.
 * onQuerySchedules drops deleted schedules into mSchedules, which backs the adapter, and shows the
 * empty view when none remain. Each row's edit link opens the month setting screen for that
 * schedule. Joint hospitals also get an add button that opens the clinic calendar.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeeklyModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.databinding.LayoutClinicHeadBinding;
import com.garronor.privatedoctor.databinding.LayoutClinicScheduleBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊的排班列表（按月排班；联合医院为全量），点“修改”设置这一次的预约。
 * intent参数：EXTRA_CLINIC 门诊
 */
public class ClinicSchedulesActivity extends BaseActivity<ClinicSchedulesPresenter> implements ClinicSchedulesViewer {

    private static final String EXTRA_CLINIC = "EXTRA_CLINIC";

    private Clinic mClinic;
    /**
     * Backs the adapter. It is refilled in place, never reassigned, so the adapter keeps reading
     * the same list.
     */
    private final List<ClinicSchedule> mSchedules = new ArrayList<>();
    private RecyclerView.Adapter<ScheduleHolder> mAdapter;
    private View mEmptyView;

    public static Intent newIntent(Context context, Clinic clinic) {
        return new Intent(context, ClinicSchedulesActivity.class).putExtra(EXTRA_CLINIC, clinic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_schedules);
        mClinic = (Clinic) getIntent().getSerializableExtra(EXTRA_CLINIC);
        // Binds the included header layout to the clinic.
        LayoutClinicHeadBinding head = DataBindingUtil.bind(findViewById(R.id.layout_clinic_head));
        head.setClinic(mClinic);
        mEmptyView = findViewById(R.id.tv_empty);
        // A joint hospital's schedules are made on its calendar, a room and part of a day at a time.
        View add = findViewById(R.id.tv_add_schedule);
        // The add button is visible only for joint hospitals.
        add.setVisibility(mClinic.isJoinHospital() ? View.VISIBLE : View.GONE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ClinicCalendarActivity.newIntent(ClinicSchedulesActivity.this, mClinic));
            }
        });
        mAdapter = new RecyclerView.Adapter<ScheduleHolder>() {
            @Override
            public ScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ScheduleHolder(LayoutClinicScheduleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }

            @Override
            public void onBindViewHolder(ScheduleHolder holder, int position) {
                holder.bind(mSchedules.get(position));
            }

            @Override
            public int getItemCount() {
                return mSchedules.size();
            }
        };
        ((RecyclerView) findViewById(R.id.rv_schedules)).setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on the setting or calendar screens.
        getPresenter().querySchedules(mClinic);
    }

    @Override
    protected ClinicSchedulesPresenter newPresenter() {
        return new ClinicSchedulesPresenter(this);
    }

    @Override
    public void onQueryWeeklies(List<ClinicWeeklyModel> weeklies) {
    }

    @Override
    public void onQuerySchedules(List<ClinicSchedule> schedules) {
        mSchedules.clear();
        if (schedules != null) {
            for (ClinicSchedule schedule : schedules) {
                // Deleted schedules are filtered out. Five schedules with two deleted give three
                // rows, and if all are deleted the empty view shows.
                if (!schedule.isDeleted()) mSchedules.add(schedule);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Visibility follows the filtered list, not the server's count.
        mEmptyView.setVisibility(mSchedules.isEmpty() ? View.VISIBLE : View.GONE);
    }

    class ScheduleHolder extends RecyclerView.ViewHolder {

        private final LayoutClinicScheduleBinding mBinding;

        ScheduleHolder(LayoutClinicScheduleBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        void bind(final ClinicSchedule schedule) {
            long day = schedule.getDay();
            // The date text is three parts joined by spaces: the day formatted against
            // ApplicationManager's current time, the weekday from getWeek with the "周" prefix, and
            // the part-of-day label.
            mBinding.tvClinicDate.setText(TimeUtils.millisToLifeString4(day, ApplicationManager.getAccurateCurrentTime())
                    + " " + TimeUtils.getWeek(day, "周") + " " + ClinicSchedule.getPartOfDayString(schedule.getPartOfDay()));
            mBinding.tvClinicType.setText(schedule.getServiceType());
            mBinding.tvClinicDetail.setText(schedule.getStatueText());
            // The listener is rebound on every bind because holders are reused. It captures this
            // row's schedule.
            mBinding.tvClinicEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ClinicBookingMonthSettingActivity.newIntent(ClinicSchedulesActivity.this, schedule, mClinic));
                }
            });
        }
    }
}
