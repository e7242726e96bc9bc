/*
 * Lets a doctor set up a weekly booking template for one weekday and part of day, either creating
 * one from a clinic schedule or editing an existing one. The template arrives in the EXTRA_WEEKLY
 * extra and goes through onWeekly, which builds the booking property and setting. For an existing
 * template the presenter then reloads it and calls onWeekly again. A new template shows check rows
 * for the next three occurrences plus a repeat row, and saveProperty turns the ticked rows into
 * dated entries. The open switch shows or hides the booking fragment, and the query results
 * refresh that fragment.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeekly;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeeklySetting;
import com.garronor.doctor.provider.model.clinic.BookingProperty;
import com.garronor.doctor.provider.model.clinic.BookingSetting;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.databinding.ActivityClinicBookingWeeklySettingBinding;
import com.landelin.hippo.utils.ValueUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 出诊管理：设置出诊周模板
 * <p/>
 * intent参数：
 * 如果是增加日程，则传ClinicSchedule类型对象，表示基于某个门诊的默认预约周模板
 * 如果是修改预约，则传ClinicWeekly类型对象，修改某个旧的预约周模板
 */
public class ClinicBookingWeeklySettingActivity extends ClinicBookingSettingActivity<ClinicBookingWeeklySettingPresenter> implements CompoundButton.OnCheckedChangeListener, ClinicBookingWeeklySettingViewer {

    /**
     * Month and day label, used for each header date and in the edited template's title.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("M月d日", Locale.CHINA);
    protected static final String EXTRA_WEEKLY = "EXTRA_WEEKLY";

    private ActivityClinicBookingWeeklySettingBinding mBinding;

    /**
     * Template being created or edited; an id above zero marks an existing template, which
     * isCreate and saveProperty both test.
     */
    private ClinicWeekly mClinicWeekly;

    private long mBaseMillis = 0; //第一次入口的基准时间，当前的开始时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onWeekly returns early on a null extra, which leaves mClinicWeekly null, and the next
        // line would then throw. The EXTRA_WEEKLY extra is therefore required; both newIntent
        // methods put it.
        onWeekly((ClinicWeekly) getIntent().getSerializableExtra(EXTRA_WEEKLY));
        // A positive weekly id takes the edit path: the three-week rows are hidden, the
        // description shows instead, and the full template is fetched from the server. Otherwise
        // the header dates are built now and the clinic's default schedule for the service type is
        // requested.
        if (mClinicWeekly.getWeeklyId() > 0) {
            setTitle(R.string.clinic_edit_booking);
            EventLogUtil.getInstance().activityEventLog("ChangeBooking");
            mBinding.tvDesc.setVisibility(View.VISIBLE);
            mBinding.iItems.getRoot().setVisibility(View.GONE);
            getPresenter().queryWeekly(mClinicWeekly.getWeeklyId());

        } else {
            EventLogUtil.getInstance().activityEventLog("SettingBooking");
            initWeeklyHeaders();
            getPresenter().queryDefaultSchedule(mClinic.getId(), mClinicWeekly.getServiceType());
        }

        // Set after the initial layout is chosen, so only later toggles rebuild the rows and show
        // or hide the fragment.
        mBinding.swClinicOpen.setOnCheckedChangeListener(this);
    }

    /**
     * Fills the three dated rows with the next occurrence and the two following weeks, and keeps
     * the first date's day start in mBaseMillis so saveProperty steps from the same date. It runs
     * again each time the switch is turned on for a new template.
     */
    private void initWeeklyHeaders() {
        Calendar calendar = initCalendar(mClinicWeekly);
        mBinding.tvDesc.setVisibility(View.GONE);
        mBaseMillis = ValueUtils.getTodayMillis(calendar.getTimeInMillis());
        mBinding.iItems.tvDate.setText(FORMAT.format(calendar.getTimeInMillis()));
        mBinding.iItems.tvDesc.setText(mBookingSetting.getTitle());

        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        mBinding.iItems.tvDate1.setText(FORMAT.format(calendar.getTimeInMillis()));
        mBinding.iItems.tvDesc1.setText(mBookingSetting.getTitle());

        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        mBinding.iItems.tvDate2.setText(FORMAT.format(calendar.getTimeInMillis()));
        mBinding.iItems.tvDesc2.setText(mBookingSetting.getTitle());

        // The last row names the third date, after which the template repeats every week.
        mBinding.iItems.tvWeeklyTitle.setText(FORMAT.format(calendar.getTimeInMillis()) + "后每" + mBookingSetting.getTitle() + "后接受预约");
        //初始化通过的监听事件
        mBinding.iItems.layout1.setOnClickListener(this);
        mBinding.iItems.layout2.setOnClickListener(this);
        mBinding.iItems.layout3.setOnClickListener(this);
        mBinding.iItems.layoutEnd.setOnClickListener(this);
    }

    /**
     * Finds the next date on which the template's weekday falls, counted from the server-corrected
     * current time. It reads the weekday from mClinicWeekly but the part of day from the argument,
     * so mClinicWeekly must already be set, as onWeekly does before calling it.
     */
    private Calendar initCalendar(ClinicWeekly weekly) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ApplicationManager.getAccurateCurrentTime()); //获取当前时间
        // Template days run 1 Monday to 7 Sunday, one less than Calendar's Monday 2 and Sunday 1
        // modulo 7, hence the +1; the +7 keeps the value positive. Example: today Wednesday (4),
        // template Friday (5): (5 - 4 + 8) % 7 = 2 days ahead; a Sunday template on a Sunday gives
        // (7 - 1 + 8) % 7 = 0.
        int week = (mClinicWeekly.getDayOfWeek() - calendar.get(Calendar.DAY_OF_WEEK) + 7 + 1) % 7;
        calendar.add(Calendar.DATE, week);
        // Offset of the current time within its day, measured from the value
        // ValueUtils.getTodayMillis returns.
        long millis = calendar.getTimeInMillis() - ValueUtils.getTodayMillis(calendar.getTimeInMillis());
        // Only when the weekday is today: if the offset has reached the first value of that part
        // of day's DEFAULT_POD_DURATIONS row, this week's slot counts as past and the date moves
        // one week on.
        if (week == 0) {
            int index = BookingProperty.generatePartOfDay(weekly.getPartOfDay());
            if (millis >= BookingProperty.DEFAULT_POD_DURATIONS[index][0]) {
                calendar.add(Calendar.DATE, 7);
            }
        }
        return calendar;
    }

    @Override
    public void onClick(View v) {
        // Tapping a whole row toggles its check box, so row and box set the same state that
        // saveProperty reads.
        switch (v.getId()) {
            case R.id.layout_1:
                mBinding.iItems.chkCheck.toggle();
                break;
            case R.id.layout_2:
                mBinding.iItems.chkCheck1.toggle();
                break;
            case R.id.layout_3:
                mBinding.iItems.chkCheck2.toggle();
                break;
            case R.id.layout_end:
                mBinding.iItems.chkWeeklyCheck.toggle();
                break;
        }
    }

    @Override
    public void onDefaultSchedule(ClinicSchedule schedule) {
        super.onDefaultSchedule(schedule);
        if (!isCreate()) { //如果是修改预约，以门诊的默认预约地址为依据
            mProperty.setAddress(schedule.getAddress());
            mBookingFragment.updateProperty(mProperty); //重新设置地址
        }

    }

    @Override
    public void initContentView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_clinic_booking_weekly_setting);
    }

    @Override
    protected ClinicBookingWeeklySettingPresenter newPresenter() {
        return new ClinicBookingWeeklySettingPresenter(this);
    }

    @Override
    public boolean isCreate() {
        // A template with no id yet, or none at all, counts as new.
        return mClinicWeekly == null || mClinicWeekly.getId() <= 0;
    }

    @Override
    public void saveProperty() {
        if (!mBinding.swClinicOpen.isChecked() && mClinicWeekly.getId() <= 0) {
            //状态是关闭，且不是修改周模板，则直接关闭当前的页面
            onCloseSuccess();
            return;
        }

        BookingProperty property = mBookingFragment.getProperty();
        // With the switch on, the property must pass checkProperty or nothing is saved; with it
        // off on an existing template, validation is skipped and the save below sets repeat to
        // false.
        if (mBinding.swClinicOpen.isChecked() && !checkProperty(property)) return;
        ClinicWeeklySetting weekly = ClinicWeeklySetting.from(property);
        // Ids and weekday come from the template set in onWeekly, so the server updates the same
        // record.
        weekly.setId(mClinicWeekly.getId());
        weekly.setClinicId(mClinic.getId());
        weekly.setDoctorId(mClinicWeekly.getDoctorId());
        weekly.setDayOfWeek(mClinicWeekly.getDayOfWeek());
        // New template example: with mBaseMillis on the 8th and the first and third rows ticked,
        // dates for the 8th and the 22nd are added; the repeat flag comes from the last row.
        if (mClinicWeekly.getId() <= 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mBaseMillis);
            if (mBinding.iItems.chkCheck.isChecked()) {
                weekly.addCreatedDate(calendar.getTimeInMillis());
            }
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            if (mBinding.iItems.chkCheck1.isChecked()) {
                weekly.addCreatedDate(calendar.getTimeInMillis());
            }
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            if (mBinding.iItems.chkCheck2.isChecked()) {
                weekly.addCreatedDate(calendar.getTimeInMillis());
            }
            weekly.setRepeat(mBinding.iItems.chkWeeklyCheck.isChecked());
        } else {
            //如果是旧的周模板，则跟开关状态绑定
            weekly.setRepeat(mBinding.swClinicOpen.isChecked());
        }
        // The result comes back through the presenter as onSaveSuccess or a toast.
        getPresenter().save(weekly);
    }

    public static Intent newIntent(Context context, ClinicSchedule schedule, Clinic clinic) {
        // A new template on the schedule's weekday (1 Monday to 7 Sunday) and part of day.
        ClinicWeekly weekly = new ClinicWeekly();
        // Calendar.MONDAY (2) becomes 1 and Calendar.SUNDAY (1) becomes 7. The template has no id,
        // so isCreate is true on the new screen.
        weekly.setDayOfWeek(schedule.getDayOfWeek() == Calendar.SUNDAY ? 7 : schedule.getDayOfWeek() - 1);
        weekly.setPartOfDay(schedule.getPartOfDay());
        weekly.setServiceType(schedule.getServiceType());
        return new Intent(context, ClinicBookingWeeklySettingActivity.class)
                .putExtra("EXTRA_SCHEDULE", schedule)
                .putExtra(EXTRA_WEEKLY, weekly)
                .putExtra("EXTRA_CLINIC", clinic);
    }

    /**
     * Edit entry: the passed template's id decides the path taken in onCreate.
     */
    public static Intent newIntent(Context context, ClinicWeekly weekly, Clinic clinic) {
        return new Intent(context, ClinicBookingWeeklySettingActivity.class)
                .putExtra(EXTRA_WEEKLY, weekly)
                .putExtra("EXTRA_CLINIC", clinic);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Visibility of the rows and of the booking fragment follows the switch; INVISIBLE keeps
        // the space they take.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isChecked) {
            // The dated rows apply only to a new template, and are rebuilt so their dates start
            // from the current time again.
            if (isCreate()) {
                mBinding.iItems.getRoot().setVisibility(View.VISIBLE);
                initWeeklyHeaders();
            }
            mBinding.tvClinicTitle.setVisibility(View.VISIBLE);
            transaction.show(mBookingFragment)
                    .commit();

        } else {
            mBinding.iItems.getRoot().setVisibility(View.INVISIBLE);
            mBinding.tvClinicTitle.setVisibility(View.INVISIBLE);
            transaction.hide(mBookingFragment)
                    .commit();
        }
    }

    @Override
    public void onWeekly(ClinicWeekly weekly) {
        // Both the intent extra and the presenter's query feed this method; a null template
        // changes nothing.
        if (weekly == null) return;

        mClinicWeekly = weekly;
        mProperty = BookingProperty.from(mClinicWeekly, mClinic);
        mBookingSetting = BookingSetting.from(weekly);

        // For an existing template the title starts at the third coming occurrence, since the
        // nearer weeks are edited one by one on the previous screen. Example: a next occurrence on
        // Friday the 8th gives a title starting from the 22nd.
        if (weekly.getId() > 0) {
            //如果从旧的周模板，则获取当前周模板的设置时间
            Calendar calendar = initCalendar(weekly);
            calendar.add(Calendar.WEEK_OF_YEAR, 2);
            long todayMillis = ValueUtils.getTodayMillis(calendar.getTimeInMillis());
            StringBuilder builder = new StringBuilder();
            builder.append(FORMAT.format(todayMillis));
            builder.append("以后每");
            builder.append(weekly.getDayOfWeekStr());
            builder.append(weekly.getPartOfDayStr());
            mBookingSetting.setTitle(builder.toString());
            builder.insert(0, "以下修改仅针对");
            builder.append("，近3周的设置请返回上一级页面单独修改。");
            mBinding.tvDesc.setText(builder.toString());

            // Fetches the clinic's default schedule so onDefaultSchedule can replace the address;
            // this runs on each call for an existing template.
            getPresenter().queryDefaultSchedule(mClinic.getId(), mClinicWeekly.getServiceType());
        }
        // Binds the setting to the layout and refreshes the fragment for both new and existing
        // templates.
        mBinding.setBookingSetting(mBookingSetting);
        mBookingFragment.updateProperty(mProperty); //重新设置日历
    }
}
