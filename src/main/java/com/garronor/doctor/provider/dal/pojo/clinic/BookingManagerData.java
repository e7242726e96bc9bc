/*
 * Holder that pairs a clinic's booking list with its schedule list and records which clinic both
 * lists belong to. Callers fill it through the setters. isEmpty tells them whether either list has
 * entries.
 */
package com.garronor.doctor.provider.dal.pojo.clinic;

import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

/**
 * 名医专家-预约管理数据对象
 */
public class BookingManagerData {

    private List<ClinicBooking> bookings;

    private List<ClinicSchedule> schedules;

    /** 缓存所属门诊 */
    private long clinicId;

    public long getClinicId() {
        return clinicId;
    }

    public void setClinicId(long clinicId) {
        this.clinicId = clinicId;
    }

    public List<ClinicBooking> getBookings() {
        return bookings;
    }

    public void setBookings(List<ClinicBooking> bookings) {
        this.bookings = bookings;
    }

    public List<ClinicSchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ClinicSchedule> schedules) {
        this.schedules = schedules;
    }

    /**
     * Returns true only when both lists are empty by ValueUtils.isEmpty. For example, no bookings
     * but one schedule gives false.
     */
    public boolean isEmpty() {
        return ValueUtils.isEmpty(bookings) && ValueUtils.isEmpty(schedules);
    }


    /**
     * clinicId is left out, so two holders for different clinics with the same lists print the
     * same text.
     */
    @Override
    public String toString() {
        return "BookingManagerData{" +
                "bookings=" + bookings +
                ", schedules=" + schedules +
                '}';
    }
}
