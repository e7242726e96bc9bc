/*
 * Builds the header text for a booking screen: a title of date and part of day, a subtitle naming
 * the service type, and a booking count. Three factories fill it from a dated schedule, a weekly
 * plan, or a bare time and part of day.
 */
package com.garronor.doctor.provider.model.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeekly;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 预约设置参数
 */
public class BookingSetting {

    /**
     * Month, day and weekday name in Chinese, with a trailing space before the part-of-day word.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("M月d日 (E) ", Locale.CHINA);

    private String title;
    private String subTitle;
    private int bookingCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getBookingCount() {
        return bookingCount;
    }

    public void setBookingCount(int bookingCount) {
        this.bookingCount = bookingCount;
    }

    public static BookingSetting from(ClinicSchedule schedule) {
        BookingSetting setting = new BookingSetting();
        setting.title = FORMAT.format(schedule.getDay()) + getPartOfDayString(schedule.getPartOfDay());
        setting.subTitle = "| " + schedule.getServiceType() + "门诊";
        setting.bookingCount = schedule.getBookingCount();
        return setting;
    }

    /**
     * The weekly plan's day string is used as the title unchanged, and `bookingCount` stays 0.
     */
    public static BookingSetting from(ClinicWeekly weekly) {
        BookingSetting setting = new BookingSetting();
        setting.title = weekly.getDay();
        setting.subTitle = "| " + weekly.getServiceType() + "门诊";
        return setting;
    }

    /**
     * No service is known here, so the subtitle is empty.
     */
    public static BookingSetting from(long time, int partOfDay) {
        BookingSetting setting = new BookingSetting();
        setting.title = String.format("%s%s", FORMAT.format(time), getPartOfDayString(partOfDay));
        setting.subTitle = "";
        return setting;
    }

    /**
     * 1 gives morning and 2 afternoon; every other value, including 4 and 0, falls through to
     * evening.
     */
    private static String getPartOfDayString(int partOfDay) {
        switch (partOfDay) {
            case 1: return "上午";
            case 2: return "下午";
        }
        return "晚上";
    }

    @Override
    public String toString() {
        return "BookingSetting{" +
            "title='" + title + '\'' +
            ", subTitle='" + subTitle + '\'' +
            ", bookingCount=" + bookingCount +
            '}';
    }
}
