/*
 * Shows a clinic's weekly plans, each followed by the schedules it produced. Every onResume asks
 * ClinicSchedulesPresenter for the weekly plans of the clinic in the intent. onQueryWeeklies
 * flattens them into the adapter and toggles the empty tip. The adapter keeps plans and schedules
 * in one list and picks the row view from each object's class. Tapping a plan opens its weekly
 * setting screen, and tapping a schedule opens the month setting screen for that one occurrence.
 * This screen leaves onQuerySchedules empty.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeeklyModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.clinic.ClinicWeeklyChildView;
import com.garronor.privatedoctor.customview.clinic.ClinicWeeklyGroupView;
import com.garronor.privatedoctor.databinding.ActivityClinicWeeklyBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按周排班的门诊安排：每个周方案一行，其下是它生成的排班。
 * intent参数：EXTRA_CLINIC 门诊
 */
public class ClinicScheduleWeeklyActivity extends BaseActivity<ClinicSchedulesPresenter> implements ClinicSchedulesViewer {

    private static final String EXTRA_CLINIC = "EXTRA_CLINIC";

    private Clinic mClinic;
    private ActivityClinicWeeklyBinding mBinding;
    private ClinicBookingAdapter mAdapter;

    public static Intent newIntent(Context context, Clinic clinic) {
        return new Intent(context, ClinicScheduleWeeklyActivity.class).putExtra(EXTRA_CLINIC, clinic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_clinic_weekly);
        // onResume reads the id from this, so the intent must carry the clinic, as newIntent does.
        mClinic = (Clinic) getIntent().getSerializableExtra(EXTRA_CLINIC);
        mAdapter = new ClinicBookingAdapter();
        mBinding.setAdapter(mAdapter);
        mBinding.setClinic(mClinic);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so edits made on a setting screen show up on
        // return.
        getPresenter().queryWeeklies(mClinic.getId());
    }

    @Override
    protected ClinicSchedulesPresenter newPresenter() {
        return new ClinicSchedulesPresenter(this);
    }

    @Override
    public void onQueryWeeklies(List<ClinicWeeklyModel> weeklies) {
        mAdapter.setWeeklies(weeklies);
        // The count is taken after flattening. Schedules only appear under a plan, so zero rows
        // means no weekly plans.
        boolean empty = mAdapter.getItemCount() == 0;
        // A null tip clears the text when there are rows.
        mBinding.setEmptyTips(empty ? getString(R.string.clinic_empty_msg) : null);
        mBinding.contentEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onQuerySchedules(List<ClinicSchedule> schedules) {
    }

    /**
     * 周方案（点开修改方案）和其下未删除的排班（点开修改这一次）排成一列。
     */
    public class ClinicBookingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds ClinicWeeklyModel and ClinicSchedule objects. Each model is followed directly by
         * its listed schedules, and the last-row check depends on that order.
         */
        private final List<Object> mItems = new ArrayList<>();

        void setWeeklies(List<ClinicWeeklyModel> weeklies) {
            mItems.clear();
            if (weeklies != null) {
                for (ClinicWeeklyModel model : weeklies) {
                    mItems.add(model);
                    // A plan's schedules are listed only when the model asks for it, and deleted
                    // ones are skipped. For example, a shown plan with three schedules, one of
                    // them deleted, becomes three rows: the plan and two schedules.
                    if (model.isShowSchedules()) {
                        for (ClinicSchedule schedule : model.getSchedules()) {
                            if (!schedule.isDeleted()) mItems.add(schedule);
                        }
                    }
                }
            }
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // 0 is a plan row and 1 a schedule row. onCreateViewHolder builds the matching custom
            // view from this value.
            return mItems.get(position) instanceof ClinicWeeklyModel ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = viewType == 0 ? new ClinicWeeklyGroupView(parent.getContext()) : new ClinicWeeklyChildView(parent.getContext());
            // Views created in code get full-width RecyclerView layout params.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Object item = mItems.get(position);
            if (item instanceof ClinicWeeklyModel) {
                ((ClinicWeeklyGroupView) holder.itemView).fillWeeklyModelView((ClinicWeeklyModel) item);
            } else {
                // A schedule is the last of its group when it is the final row or the next row is
                // a plan. In [W1, S1, S2, W2], S2 is last and S1 is not.
                boolean last = position + 1 == mItems.size() || mItems.get(position + 1) instanceof ClinicWeeklyModel;
                ((ClinicWeeklyChildView) holder.itemView).fillWeeklyScheduleView((ClinicSchedule) item, last);
            }
            // The listener is set on every bind because holders are reused. It captures this
            // position's item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plan opens its weekly setting. A schedule opens the month setting for that
                    // single schedule.
                    startActivity(item instanceof ClinicWeeklyModel
                            ? ClinicBookingWeeklySettingActivity.newIntent(ClinicScheduleWeeklyActivity.this, ((ClinicWeeklyModel) item).getWeekly(), mClinic)
                            : ClinicBookingMonthSettingActivity.newIntent(ClinicScheduleWeeklyActivity.this, (ClinicSchedule) item, mClinic));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
