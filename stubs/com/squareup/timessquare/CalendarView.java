/*
 * Draws a month as a title row with previous and next arrows and a grid of seven-cell rows, and
 * render() rebuilds the whole grid after every change: a month switch, a selection or new marks.
 * mMonth stays on day 1 of the shown month, so that day's weekday gives the number of blank
 * leading cells, with Sunday first. Marks are kept as "year-month-day" strings with the month
 * counted from 0, and each shows as a dot after its day number. Tapping a day redraws the grid,
 * then reports the old selection as unselected before the new one is reported as selected.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Small working replacement for the app's month calendar of the times-square family (the served
 * android-times-square has no CalendarView): a title row with the previous and next month, and a
 * grid of the month's days; a day can be selected and days can be marked.
 */
public class CalendarView extends LinearLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public interface OnMonthChangedListener {
        void onChangedToPreMonth(Date date);

        void onChangedToNextMonth(Date date);
    }

    private final Calendar mMonth = Calendar.getInstance();
    private final TextView mTitle;
    private final LinearLayout mGrid;
    private final Set<String> mMarked = new HashSet<>();
    private Date mSelected;
    private OnDateSelectedListener mDateListener;
    private OnMonthChangedListener mMonthListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView prev = cell("<");
        TextView next = cell(">");
        mTitle = cell("");
        header.addView(prev);
        header.addView(mTitle);
        header.addView(next);
        addView(header);
        mGrid = new LinearLayout(context);
        mGrid.setOrientation(VERTICAL);
        addView(mGrid);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        render();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mDateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mMonthListener = listener;
    }

    /** Selects the date and shows its month. */
    public void selectDate(Date date) {
        mSelected = date;
        mMonth.setTime(date);
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        render();
    }

    /**
     * Marks the given days of a month (month from 0); clear first drops the month's old marks,
     * mark false only clears.
     */
    public void markDatesOfMonth(int year, int month, boolean clear, boolean mark, List<Calendar> dates) {
        if (clear) {
            for (int day = 1; day <= 31; day++) {
                mMarked.remove(key(year, month, day));
            }
        }
        if (mark && dates != null) {
            for (Calendar date : dates) {
                mMarked.add(key(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)));
            }
        }
        render();
    }

    private void changeMonth(int step) {
        mMonth.add(Calendar.MONTH, step);
        render();
        if (mMonthListener != null) {
            if (step < 0) mMonthListener.onChangedToPreMonth(mMonth.getTime());
            else mMonthListener.onChangedToNextMonth(mMonth.getTime());
        }
    }

    private static String key(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private void render() {
        mTitle.setText(DateFormat.format("yyyy-MM", mMonth));
        mGrid.removeAllViews();
        Calendar day = (Calendar) mMonth.clone();
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        int lead = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar selected = Calendar.getInstance();
        if (mSelected != null) selected.setTime(mSelected);
        LinearLayout row = null;
        for (int i = 0; i < lead + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                mGrid.addView(row);
            }
            final int d = i - lead + 1;
            TextView cell = cell(d > 0 ? String.valueOf(d) + (mMarked.contains(key(year, month, d)) ? "•" : "") : "");
            row.addView(cell);
            if (d <= 0) continue;
            if (mSelected != null && selected.get(Calendar.YEAR) == year && selected.get(Calendar.MONTH) == month
                    && selected.get(Calendar.DAY_OF_MONTH) == d) {
                cell.setBackgroundColor(Color.parseColor("#2196F3"));
                cell.setTextColor(Color.WHITE);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar picked = (Calendar) mMonth.clone();
                    picked.set(Calendar.DAY_OF_MONTH, d);
                    Date old = mSelected;
                    mSelected = picked.getTime();
                    render();
                    if (mDateListener != null) {
                        if (old != null) mDateListener.onDateUnselected(old);
                        mDateListener.onDateSelected(mSelected);
                    }
                }
            });
        }
        while (row != null && row.getChildCount() < 7) {
            row.addView(cell(""));
        }
    }
}
