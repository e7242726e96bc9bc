/*
 * Shows a month calendar as a 6×7 grid of day cells, marks the days that have clinic plans, and
 * lets the user edit the service type for the morning, afternoon and night slots of a day.
 * setCurrentDate and setMonth fill the cells with trailing, current and leading month days, then
 * update() maps each ClinicPlan in mClinicPlans to a cell by its day offset from the grid start
 * and stores the plan as a view tag keyed by slot. Clicking a cell either goes to the external
 * OnDateClickListener or opens the Operation row under that week. Choosing a type in the Operation
 * dialog adds, changes or removes plans in the same shared list and sets the modified flag. The
 * previous and next buttons move the displayed month, limited by offsets measured from mCalendar's
 * month.
 */
package com.garronor.privatedoctor.customview.clinic;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.clinic.ClinicUtil;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 门诊的月视图.
 *
 * -----------------------
 * | ck   | 问诊 |
 * -----------------------
 * | ck   | 上午 |
 * -----------------------
 * | ck | 下午 |
 * -----------------------
 * | ck   | 夜间 |
 * -----------------------
 */
public class ClinicMonthView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "ClinicMonthView";
    /**
     * Six week rows of seven columns give cells with ids 0..41 (row * 7 + col); column 0 holds
     * Sunday because Calendar.DAY_OF_WEEK 1 maps to the first column.
     */
    private static final int ROW = 6;
    private static final int COL = 7;

    /* XML固定结构常量（不可修改XML）*/
    private static final String EXP_XML = "ClinicMonthView's xml file isn't requested.";
    /**
     * Only root children tagged with this string are read as week rows; any other child before the
     * first week row raises mOffsetRow instead.
     */
    private static final String TAG_WEEK = "week";

    /**
     * Milliseconds in one day, used by update() to turn a time difference into a whole-day cell
     * index.
     */
    private static final long DAY_MSEL = 86400000L;

    /**
     * Reference day set by setCurrentDate; updateOffset measures the displayed month against its
     * month, and navigation calls setCurrentDate again when it lands on that month.
     */
    private Calendar mCalendar;
    private TableLayout mRootView;
    private TextView mDateMonth;
    /**
     * Sixth week row, shown only when the displayed month needs all 42 cells.
     */
    private TableRow mLastRow;
    private Date mCurrentDate;
    private Date mCurrentMonth;

    /**
     * Plans currently drawn; update() rebuilds the cell tags from it, and the Operation row adds
     * and removes entries in place.
     */
    private List<ClinicPlan> mClinicPlans;

    // 稍微处理下，不要view去找view
    private CheckedTextView[][] mDays;

    /**
     * Shared by all 42 cells; it tells them apart by the ids set in initDaysLayout.
     */
    private View.OnClickListener mDayClickListener;

    /* 被操作的状态 */
    private boolean mIsOperating = false;
    /**
     * Id of the cell whose operation row is shown; close() does not reset it, so it only counts
     * while mIsOperating is true.
     */
    private int mOperatingId = -1;

    private Operation mOperation;

    private OnDateClickListener mOnDateClickListener;

    /**
     * Index in mRootView where the operation row goes for week row 0; adding a row number puts the
     * row directly below that week.
     */
    private int mOffsetRow = -1;

    //Previous和Next的view边界
    private int mPreviousOffset = Integer.MAX_VALUE;
    /**
     * Month limits for navigation; MAX_VALUE leaves both buttons enabled, and -Integer.MAX_VALUE
     * in updateOffset does not overflow.
     */
    private int mNextOffset = Integer.MAX_VALUE;

    private View mPreviousView;
    private View mNextView;

    //问诊服务类型
    private String[] serviceTypes;

    /**
     * Set by any slot choice in the operation dialog and cleared only through setModified.
     */
    private boolean mIsModified = false;

    /**
     * <p>用于注册每一天(Cell)被点击事件.
     */
    public interface OnDateClickListener {
        /**
         * Receives the cell's date at local midnight of that month grid; returning true consumes
         * the click, so the operation row is not toggled.
         */
        boolean onDateClick(long millsis);
    }

    public ClinicMonthView(Context context) {
        this(context, null);
    }

    public ClinicMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cell array must exist before initialize(), which fills it through initDaysLayout().
        this.mDays = new CheckedTextView[ROW][COL];

        // 初始化
        initialize(context, attrs);
    }

    /**
     * <p>初始化并做冗余的检查，已避免其它Exception.
     */
    private void initialize(Context context, AttributeSet attrs) {

        // The layout is inflated into this frame, so its root TableLayout must be child 0 or the
        // check below throws.
        View.inflate(context, R.layout.clinic_month_layout, this);

        mOperation = new Operation(context);

        if (getChildCount() != 0 && getChildAt(0) instanceof TableLayout) {
            mRootView = (TableLayout) getChildAt(0);
        } else {
            throw new RuntimeException(EXP_XML);
        }

        // 日期标题（年月）
        mDateMonth = (TextView) mRootView.findViewById(R.id.clinic_month_title);

        // 日历外壳监听
        mDayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击对应天的触发外部监听事件
                if (mOnDateClickListener != null) {
                    // A consumed click stops here and leaves the operation row as it is.
                    if (mOnDateClickListener.onDateClick(getDayMillis(v))){
                        return;
                    }
                }
                // 如果所点的天正处于操作栏状态即隐藏，否则打开该天操作栏
                if (mIsOperating && mOperatingId == v.getId()) {
                    // Clicking the cell whose row is open closes it; any other cell opens the row
                    // or moves it there.
                    close(v.getId());
                } else {
                    open(v.getId());
                }
            }
        };

        // 初始化日历外壳
        mClinicPlans = new ArrayList<ClinicPlan>();
        // Must run before the first setCurrentDate, since setMonth writes into mDays and mLastRow.
        initDaysLayout();
        setupCustomAnimations();

        mPreviousView = findViewById(R.id.clinic_month_pre);
        mPreviousView.setOnClickListener(this);

        mNextView = findViewById(R.id.clinic_month_next);
        mNextView.setOnClickListener(this);

        // 日历辅助类（计算日历所需计算工作）
        mCurrentDate = getDateByMillis(System.currentTimeMillis());
        // Both start at today's local midnight but are separate Date objects: setMonth mutates
        // mCurrentMonth in place while mCurrentDate keeps the focus day.
        mCurrentMonth =getDateByMillis(System.currentTimeMillis());
        // mCalendar and both navigation views must exist before the setCurrentDate call below,
        // because setMonth ends in updateOffset, which reads them.
        mCalendar = Calendar.getInstance();

        // 默认为当前时间
        setCurrentDate(mCurrentDate.getTime());

        // serviceTypes stays null until this callback runs; showSelector uses it as the dialog
        // items.
        Preferences.SERVICE_TYPES.get(new Action1<List<String>>() {

            @Override
            public void call(List<String> serviceTypesList) {
                if(!ValueUtils.isEmpty(serviceTypesList)){
                    // "无" is appended to the received list itself, so the dialog offers a none
                    // choice as its last item.
                    serviceTypesList.add("无");
                    serviceTypes = ValueUtils.toStringArray(serviceTypesList);
                }else{
                    serviceTypes = ClinicUtil.CLINIC_TYPE;
                }
            }
        });
    }

    /**
     * 根据Millis剔除时分秒
     *
     * @param time
     * @return
     */
    private Date getDateByMillis(long time) {
        // The Date(year - 1900, month, day) constructor builds local midnight, dropping hours,
        // minutes, seconds and milliseconds of the given time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
    }

    /**
     * 根据Millis剔除时分秒
     *
     * @param time
     * @return
     */
    private long getDayMillis(long time) {
        return getDateByMillis(time).getTime();
    }

    /**
     * 日期显示从前往后
     */
    private void initDaysLayout() {

        // Example: title and header as children 0 and 1 drive mOffsetRow from -1 to -3; the first
        // week row (child 2) turns it into 3, so week row r at child 2 + r gets its operation row
        // at 3 + r.
        int row = 0;
        for (int i = 0, rowChildCount = mRootView.getChildCount(); i < rowChildCount; i++) {

            if (TAG_WEEK.equals(mRootView.getChildAt(i).getTag())) {

                TableRow rowView = (TableRow) mRootView.getChildAt(i);

                // A week row with fewer than seven cells is rejected; extra children beyond seven
                // are ignored.
                if (rowView.getChildCount() < 7) {
                    throw new RuntimeException(EXP_XML);
                }

                for (int j = 0; j < COL; j++) {
                    mDays[row][j] = (CheckedTextView) rowView.getChildAt(j);
                    // Overrides any id from the layout so that id / 7 and id % 7 give the cell's
                    // row and column.
                    mDays[row][j].setId(row * 7 + j);
                    mDays[row][j].setOnClickListener(mDayClickListener);
                }

                row++;
                // The first week row flips the negative count positive, which stops further
                // decrements; this assumes week rows sit next to each other.
                mOffsetRow = Math.abs(mOffsetRow);

                // 最后一周
                if (row == ROW) {
                    mLastRow = rowView;
                }
            }
            // 加偏移量，用来在周行之间插入操作Row
            if (mOffsetRow < 0) {
                mOffsetRow--;
            }
        }

        // Fewer than six tagged rows means the layout does not match the grid and is rejected.
        if (row < ROW) {
            throw new RuntimeException(EXP_XML);
        }
    }

    /**
     * <p>设置外壳日期的点击事件
     */
    public void setOnDateClickListener(OnDateClickListener listener) {
        mOnDateClickListener = listener;
    }

    /**
     * <p>返回指定的外壳的Date.
     *
     */
    private long getDayMillis(View v) {
        // Example: a month whose 1st is a Wednesday has firstDayOfWeek 4, so cell 3 adds 0 days
        // (the 1st) and cell 0 adds -3 days (the previous month's last Sunday).
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mCurrentMonth);
        calendar.set(Calendar.DATE, 1);

        // 获取当前月第一天的星期
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 获取所点击DATE的时间戳
        calendar.add(Calendar.DATE, v.getId() - firstDayOfWeek + 1);

        return calendar.getTimeInMillis();
    }

    /**
     * <p>打开操作栏.
     */
    private synchronized void open(int id) {
        // The new cell is selected and bound before the branch, so the operation row always shows
        // the clicked day's slots.
        int row = id / 7;
        int col = id % 7;
        mDays[row][col].setSelected(true);
        mOperation.setDate(mDays[row][col]);

        if (mIsOperating) {
            int oldRow = mOperatingId / 7;
            int oldCol = mOperatingId % 7;
            // In the same week the row stays in place and only the highlighted cell changes.
            if (oldRow == row) {
                setDaySelected(oldRow, oldCol, false);
                mOperatingId = id;
            } else {
                // Moving to another week removes the row first; the nested open then finds
                // mIsOperating false and inserts it under the new week.
                close(mOperatingId);
                open(id);
            }
        } else {
            // The row is inserted directly under week row `row`; only one operation row exists, so
            // indexes of later weeks shift just while it is shown.
            mRootView.addView(mOperation.getOperationView(), mOffsetRow + row);
            mIsOperating = true;
            mOperatingId = id;

        }
    }

    /**
     * <p>关闭操作栏.
     */
    private synchronized void close(int id) {

        // Calls with no open row, including the initial id -1, return before indexing mDays.
        if (!mIsOperating) {
            return;
        }

        int row = id / 7;
        int col = id % 7;
        mDays[row][col].setSelected(false);
        mRootView.removeView(mOperation.getOperationView());
        mIsOperating = false;
    }

    private void setDaySelected(int id, boolean isSelect) {
        int row = id / 7;
        int col = id % 7;
        mDays[row][col].setSelected(isSelect);
    }

    private void setDaySelected(int row, int col, boolean isSelect) {
        mDays[row][col].setSelected(isSelect);
    }

    /**
     * 通过月（0-11）设置.
     * <p>Calendar的月代表的是Date的月，（0-11）.
     *
     * @param year
     * @param month 0-11
     */
    public void setMonth(int year, int month) {
        // Calendar.set keeps the current time of day, so getDayMillis truncates it before the
        // month is drawn from the 1st.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        setMonth(getDayMillis(calendar.getTimeInMillis()));
    }

    /**
     * <p>通过时间戳设置月份.
     *
     * 0  1  2  3  4  5  6
     * 7  8  9  10 11 12 13
     * 14 15 16 17 18 19 20
     * 21 22 23 24 25 26 27
     * 28 29 30 31 32 33 34
     * 35 36 37 38 39 40 41
     */
    public void setMonth(long time) {

        // The day of month in time decides the first enabled cell: days before it are drawn
        // disabled.
        mCurrentMonth.setTime(time);

        // Cell操作
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mCurrentMonth);

        // Label操作
        mDateMonth.setText(DateFormat.format("yyyy年M月", time));

        // 所设时间的日
        int lastDay = calendar.get(Calendar.DAY_OF_MONTH);
        // lastDay is read before moving to the 1st, which is needed to find the first weekday.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // 当月第一天的星期
        int pointer = calendar.get(Calendar.DAY_OF_WEEK);

        // 当月最后一天
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        // Rolling day 1 back by one wraps within the same month to its last day, unlike add, which
        // would change the month.
        int lastEndDay = calendar.get(Calendar.DAY_OF_MONTH);

        // 上月最后一天
        calendar.add(Calendar.MONTH, -1);
        // The same roll on the previous month's 1st gives its last day, used to number the leading
        // cells.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);

        int lastDrawEndDay = calendar.get(Calendar.DAY_OF_MONTH);

        // 设置前几天（上月）
        for (int i = pointer - 2; i >= 0; i--) {
            // Example: a month starting Wednesday (pointer 4) fills cells 2, 1, 0 with the
            // previous month's last day, then one less each step.
            setDay(i, lastDrawEndDay, false, false, false);
            lastDrawEndDay--;
        }

        // 当月第一天所在的格子
        pointer--;

        // 所设日之前的天不可用
        for (int i = 1; i < lastDay; i++) {
            // pointer now starts at the 1st's cell; days before the chosen day are disabled.
            setDay(pointer, i, false, false, false);
            pointer++;
        }

        for (int i = lastDay; i <= lastEndDay; i++) {
            // The remaining days of the month are enabled.
            setDay(pointer, i, true, false, false);
            pointer++;
        }

        // 如果本月不满段落，则将后面天数补全
        if (pointer % 7 != 0 || pointer < 35) {
            // Example: a 31-day month starting Wednesday ends at pointer 34, so totalRow is 5 and
            // cell 34 gets day 1. A 28-day month starting Sunday ends at 28 and is still padded to
            // 35, so at least five rows are always filled.
            int totalRow = pointer / 7 + 1;
            int setDay = 1;

            for (; pointer < totalRow * 7; pointer++) {
                setDay(pointer, setDay, false, false, false);
                setDay++;
            }
        }

        // Only a month that reaches cell 42 shows the sixth row, e.g. 31 days starting on
        // Saturday: 6 + 31 = 37, padded to 42.
        mLastRow.setVisibility(pointer >= 42 ? VISIBLE : GONE);

        // 重现所有的问诊安排
        update();

        // 检测是否超过可支持日历
        updateOffset();

    }

    /**
     * Day默认样式
     */
    private void setDay(int id, int value, boolean isEnable, boolean isSelect, boolean isHighlight) {

        // Clears the slot tags too, so a redrawn cell carries no plan from the earlier month until
        // update() runs.
        int row = id / 7;
        int col = id % 7;

        mDays[row][col].setText(value + "");
        mDays[row][col].setEnabled(isEnable);
        mDays[row][col].setChecked(isSelect);
        mDays[row][col].setActivated(isHighlight);

        // 清除所有TAG
        mDays[row][col].setTag(R.id.clinic_month_forenoon, null);
        mDays[row][col].setTag(R.id.clinic_month_afternoon, null);
        mDays[row][col].setTag(R.id.clinic_month_night, null);

    }

    /**
     * 设置焦点
     */
    public void setCurrentDate(int year, int month, int day) {
        // Calendar.set keeps the current time of day; setCurrentDate(long) truncates it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        setCurrentDate(calendar.getTimeInMillis());
    }

    /**
     * Example: with 2, the previous button is enabled while the displayed month is 0 or 1 months
     * before mCalendar's month, and disabled at 2.
     */
    public void setPreviousOffset(int offset) {
        mPreviousOffset = offset;
        updateOffset();
    }

    /**
     * Example: with 3, the next button is disabled once the displayed month is 3 months after
     * mCalendar's month.
     */
    public void setNextOffset(int offset) {
        mNextOffset = offset;
        updateOffset();
    }

    private void updateOffset() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mCurrentMonth);

        // Positive when the displayed month is earlier than the reference month, negative when
        // later; years count as 12 months.
        int offset = (mCalendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) * 12 +
                (mCalendar.get(Calendar.MONTH) - calendar.get(Calendar.MONTH));

        mPreviousView.setEnabled(offset < mPreviousOffset);
        mNextView.setEnabled(offset > -mNextOffset);
    }

    public void setCurrentDate(long millis) {

        // Truncating to midnight keeps mCurrentDate and mCalendar on whole days.
        millis = getDayMillis(millis);

        mCurrentDate.setTime(millis);
        // This day becomes the reference for updateOffset and navigation, and setMonth below
        // disables the days before it.
        mCalendar.setTimeInMillis(millis);

        setMonth(millis);

        // 将当前月的第一天赛到第一个DATE，
        Calendar calendar = (Calendar) mCalendar.clone();
        calendar.set(Calendar.DATE, 1);

        // 获取第一天的Day of week
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // 求当前天所在的DATE FIELD
        int dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);

        // 当前天的位置
        int at = dayOfMonth + firstDayOfWeek - 2;
        // Example: the 5th in a month starting Wednesday (firstDayOfWeek 4) gives at = 5 + 4 - 2 =
        // 7, row 1, column 0.
        mDays[at / 7][at % 7].setActivated(true);
    }

    /**
     * 设置门诊时间
     */
    public synchronized void setClinicPlans(List<ClinicPlan> plans) {
        // Entries are copied into this view's own list, so later changes to the caller's list are
        // not drawn.
        mClinicPlans.clear();
        mClinicPlans.addAll(plans);
        update();
    }

    public synchronized void clearClinicPlans() {
        close(mOperatingId);
        mClinicPlans.clear();
        update();
    }

    public List<ClinicPlan> getClinicPlans(){
        // Returns the live list, so edits from the operation row show up in it and caller changes
        // affect the next update().
        return mClinicPlans;
    }

    /**
     * 进行问诊安排更新，matching天和对应的plan信息
     */
    private synchronized void update() {

        // Plans are placed relative to the cell-0 date of the displayed month, not to the month's
        // 1st.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mCurrentMonth);
        calendar.set(Calendar.DATE, 1);

        // 获取当前月第一天的星期并设置为第一周
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Steps back to the Sunday shown in cell 0, e.g. three days before a 1st that falls on
        // Wednesday.
        calendar.add(Calendar.DATE, 1 - firstDayOfWeek);

        // 获取需要表示第一天的millis信息
        long firstDayMillis = calendar.getTimeInMillis();

        // 清空所有checked
        clearAll();

        // Each plan's index adds the zone offset at both instants, so days are counted in local
        // wall time and a daylight-saving shift does not move a plan. Example: 10:00 on the 5th of
        // a month starting Wednesday is 7 days and 10 hours after cell 0, giving index 7.
        for (ClinicPlan plan : mClinicPlans) {

            // 所对应接诊 day 的位置
            int timeMillis = (int) ((plan.getDay() + calendar.getTimeZone().getOffset(plan.getDay())
                    - firstDayMillis - calendar.getTimeZone().getOffset(firstDayMillis)) / ClinicMonthView.DAY_MSEL);

            // 接诊安排不在42天区域内
            if (timeMillis < 0 || timeMillis >= 42) {
                continue;
            }

            int row = timeMillis / 7;
            int col = timeMillis % 7;

            if (row >= ROW) {
                continue;
            }

            // A cell is checked for any plan in range, even if its part of day matches none of the
            // slots below.
            mDays[row][col].setChecked(true);

            // Slot codes are 1 morning, 2 afternoon, 4 night; a later plan for the same cell and
            // slot replaces the earlier tag but both stay in the list.
            switch (plan.getPartOfDay()) {
                case 1:
                    mDays[row][col].setTag(R.id.clinic_month_forenoon, plan);
                    break;
                case 2:
                    mDays[row][col].setTag(R.id.clinic_month_afternoon, plan);
                    break;
                case 4:
                    mDays[row][col].setTag(R.id.clinic_month_night, plan);
                    break;
                default:
                    break;
            }
        }
    }

    private int getOffset(int year, int month, long millis, Calendar calendar, int row, int col) {
        calendar.setTimeInMillis(millis);
        calendar.get(Calendar.MONTH);
        return 0;
    }

    /**
     * Only check marks and slot tags are cleared; texts and enabled states stay as setMonth drew
     * them.
     */
    private void clearAll() {
        for (int i = 0; i < mDays.length; i++) {
            for (int j = 0; j < mDays[i].length; j++) {
                mDays[i][j].setChecked(false);
                mDays[i][j].setTag(R.id.clinic_month_forenoon, null);
                mDays[i][j].setTag(R.id.clinic_month_afternoon, null);
                mDays[i][j].setTag(R.id.clinic_month_night, null);
            }
        }
    }

    // 查看当前DATE是否有修改痕迹（需要验证是否有对应的问诊安排）
    public void update(int id) {

        // Recomputes one cell's check mark from its three slot tags; ids outside 0..41 are
        // ignored.
        if (id < 0 || id >= 42) {
            return;
        }

        int row = id / 7;
        int col = id % 7;

        CheckedTextView checkedTextView = mDays[row][col];

        if (checkedTextView.getTag(R.id.clinic_month_forenoon) != null
                || checkedTextView.getTag(R.id.clinic_month_afternoon) != null
                || checkedTextView.getTag(R.id.clinic_month_night) != null) {
            mDays[row][col].setChecked(true);
        } else {
            mDays[row][col].setChecked(false);
        }
    }

    /**
     * 操作栏整体
     */
    private class Operation implements View.OnClickListener {

        private TableRow mOperationView;

        private TextView mForenoon;
        private TextView mAfternoon;
        private TextView mNight;

        /**
         * Cell the row is editing; set by setDate on every open and used by onDataChanged to read
         * and write slot tags.
         */
        private View mDayView;

        public Operation(Context context) {

            // Inflated once and reused: open() inserts and close() removes this same row.
            mOperationView = (TableRow) View.inflate(context, R.layout.clinic_month_operation, null);
            mForenoon = (TextView) mOperationView.findViewById(R.id.tv_clinic_month_opt_forenoon);
            mAfternoon = (TextView) mOperationView.findViewById(R.id.tv_clinic_month_opt_afternoon);
            mNight = (TextView) mOperationView.findViewById(R.id.tv_clinic_month_opt_night);

            mForenoon.setOnClickListener(this);
            mAfternoon.setOnClickListener(this);
            mNight.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Each slot button passes its slot code (1, 2, 4) to the dialog.
            switch (v.getId()) {
                case R.id.tv_clinic_month_opt_forenoon:
                    showSelector(1);
                    break;

                case R.id.tv_clinic_month_opt_afternoon:
                    showSelector(2);
                    break;

                case R.id.tv_clinic_month_opt_night:
                    showSelector(4);
                    break;
            }
        }

        /**
         * 绑定day的tag内容
         */
        public void setDate(View dayView) {

            // Each label shows the bound plan's service type, or "无" when that slot has no plan.
            mDayView = dayView;

            if (mDayView.getTag(R.id.clinic_month_forenoon) != null) {
                setForenoon(((ClinicPlan)mDayView.getTag(R.id.clinic_month_forenoon)).getServiceType());
            }
            else{
                setForenoon("无");
            }

            if (mDayView.getTag(R.id.clinic_month_afternoon) != null) {
                setAfternoon(((ClinicPlan)mDayView.getTag(R.id.clinic_month_afternoon)).getServiceType());
            }
            else{
                setAfternoon("无");
            }

            if (mDayView.getTag(R.id.clinic_month_night) != null) {
                setNight(((ClinicPlan)mDayView.getTag(R.id.clinic_month_night)).getServiceType());
            }
            else{
                setNight("无");
            }
        }

        public View getOperationView() {
            return mOperationView;
        }

        public void setForenoon(String serviceType) {
            ClinicUtil.setType(mForenoon, serviceType);
        }

        public void setAfternoon(String serviceType) {
            ClinicUtil.setType(mAfternoon, serviceType);
        }

        public void setNight(String serviceType) {
            ClinicUtil.setType(mNight, serviceType);
        }

        private void showSelector(final int partOfDay) {

            // The dialog items are serviceTypes as loaded in initialize(), so which indexes that
            // same array.
            android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setItems(serviceTypes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // which 为所选服务类型的下标
                    switch (partOfDay) {
                        case 1:
                            setForenoon(serviceTypes[which]);
                            break;
                        case 2:
                            setAfternoon(serviceTypes[which]);
                            break;
                        case 4:
                            setNight(serviceTypes[which]);
                            break;
                        default:
                            break;
                    }
                    // The label is updated before the plan data, so it shows the choice even when
                    // onDataChanged changes nothing.
                    onDataChanged(partOfDay, serviceTypes[which]);
                }
            });

            AlertDialog ad = builder.create();
            ad.show();
        }

        /**
         * 修改对应DAY对应时段的ClinicPlan
         */
        private void onDataChanged(final int partOfDay, String serviceType) {
            // Set before the checks below, so picking none on an empty slot also counts as a
            // change.
            mIsModified = true;

            // Slot 1 and any unknown code use the morning key.
            int key = R.id.clinic_month_forenoon;
            switch (partOfDay) {
                case 2:
                    key = R.id.clinic_month_afternoon;
                    break;
                case 4:
                    key = R.id.clinic_month_night;
                    break;
                default:
                    break;
            }
            ClinicPlan plan = (ClinicPlan) mDayView.getTag(key);

            // 如为None,且存在旧Plan，则删除
            if(ClinicUtil.isNone(serviceType) && plan != null){
                // Picking none removes the plan from the shared list and the cell, then refreshes
                // its check mark.
                mClinicPlans.remove(plan);
                mDayView.setTag(key, null);
                update(mDayView.getId());
                return;
            }
            // 否则，如为None，不做任何处理
            if(ClinicUtil.isNone(serviceType)){
                // None on an empty slot leaves the data as it is.
                return;
            }

            if (plan == null) {

                int viewId = mDayView.getId();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mCurrentMonth);
                calendar.set(Calendar.DATE, 1);
                // Same mapping as getDayMillis(View): the 1st plus viewId minus (weekday of the
                // 1st - 1) days, e.g. cell 0 of a Wednesday-start month is three days before the
                // 1st.
                calendar.add(Calendar.DATE, 1 - calendar.get(Calendar.DAY_OF_WEEK) + viewId);

                plan = new ClinicPlan();
                plan.setTyp(1);
                plan.setPartOfDay(partOfDay);
                plan.setDay(calendar.getTimeInMillis());
                plan.setServiceType(serviceType);

                mDayView.setTag(key, plan);
                mClinicPlans.add(plan);
                update(viewId);
            }
            else{
                // The plan object is shared with mClinicPlans, so changing it here also changes
                // the list entry.
                plan.setServiceType(serviceType);
            }
        }
    }

    private void setupCustomAnimations() {

        // The default transition animates adding and removing the operation row.
        LayoutTransition transition = new LayoutTransition();
        mRootView.setLayoutTransition(transition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clinic_month_pre:
                toPreviousMonth();
                break;
            case R.id.clinic_month_next:
                toNextMonth();
                break;
        }
    }

    private void toPreviousMonth() {

        // Moves one month back from the displayed date, keeping its day of month where that month
        // has it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mCurrentMonth);
        calendar.add(Calendar.MONTH, -1);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        int cYear = mCalendar.get(Calendar.YEAR);
        int cMonth = mCalendar.get(Calendar.MONTH);

        // 如果为当月
        if (year == cYear && month == cMonth) {
            // Returning to the reference month redraws through setCurrentDate, restoring its
            // highlight and disabled past days.
            setCurrentDate(mCurrentDate.getTime());
        } else {
            setMonth(calendar.getTimeInMillis());
        }

        // Closed after redrawing because cell ids now point to other dates; the cell's selection
        // is cleared as well.
        close(mOperatingId);
    }

    private void toNextMonth() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mCurrentMonth);
        calendar.add(Calendar.MONTH, 1);
        // Starting from the 1st means setMonth enables every day of that month.
        calendar.set(Calendar.DATE, 1);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        int cYear = mCalendar.get(Calendar.YEAR);
        int cMonth = mCalendar.get(Calendar.MONTH);

        // 如果为当月
        if (year == cYear && month == cMonth) {
            setCurrentDate(mCurrentDate.getTime());
        }
        else {
            setMonth(calendar.getTimeInMillis());
        }

        // As in toPreviousMonth, any open row is removed once the new month is drawn.
        close(mOperatingId);
    }

    public boolean isModified() {
        return mIsModified;
    }

    public void setModified(boolean modified) {
        mIsModified = modified;
    }
}
