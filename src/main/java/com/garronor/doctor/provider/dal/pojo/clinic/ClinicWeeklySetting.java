/*
 * Builds a weekly-slot setting from a booking form and collects the dates for which schedules
 * still need to be created. The static from method fills the slot fields and settles the prices.
 * The owner, the day, the repeat flag and the id are left to the setters. The class exposes no
 * getters, so its state is read only through toString.
 */
package com.garronor.doctor.provider.dal.pojo.clinic;

import com.garronor.doctor.provider.model.clinic.BookingProperty;

import java.util.ArrayList;
import java.util.List;

public class ClinicWeeklySetting {

    public void setId(long id) {
        this.id = id;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public void setClinicId(long clinicId) {
        this.clinicId = clinicId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setBookingPrice(Long bookingPrice) {
        this.bookingPrice = bookingPrice;
    }

    public void setDiscountPrice(Long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setScheduleMode(int scheduleMode) {
        this.scheduleMode = scheduleMode;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPartOfDay(int partOfDay) {
        this.partOfDay = partOfDay;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }



    private long id;

    private long doctorId;

    private long clinicId;

    private String serviceType;

    private long interval;

    private int quantity;

    private Long bookingPrice;

    private Long discountPrice;

    private int scheduleMode;

    private int payType;

    private int partOfDay;

    private int dayOfWeek;

    private long startTime;

    private long endTime;

    private boolean isRepeat;

    private String remark;

    /**
     * Starts empty, not null, so addCreatedDate can be called on a new instance.
     */
    private List<Long> needCreatedDate = new ArrayList<>();

    /**
     * Appends the date without checking for duplicates or keeping any order other than insertion
     * order.
     */
    public void addCreatedDate(long createDate){
        needCreatedDate.add(createDate);
    }


    /**
     * Fills only the slot and price fields from the form. id, doctorId, clinicId, dayOfWeek,
     * isRepeat and needCreatedDate stay at their defaults until set separately.
     */
    public static ClinicWeeklySetting from(BookingProperty data){
        ClinicWeeklySetting weekly = new ClinicWeeklySetting();
        weekly.partOfDay = data.getPartOfDay();
        weekly.serviceType = data.getServiceType();
        weekly.scheduleMode = data.getScheduleMode();
        // Mode 0 is the by-number mode, as in ClinicWeekly.isByNumber. It takes its range from the
        // begin/finish pair, while every other mode uses start/end.
        if(weekly.scheduleMode == 0) {
            weekly.startTime = data.getBeginTime();
            weekly.endTime = data.getFinishTime();
        }
        else{
            weekly.startTime = data.getStartTime();
            weekly.endTime = data.getEndTime();
        }

        weekly.quantity = data.getQuantity();
        weekly.interval = data.getInterval();
        weekly.payType = data.getPayType();

        weekly.bookingPrice = data.getBookingPrice();
        weekly.discountPrice = data.getDiscountPrice();

        // With the same-fee flag, the discount price becomes the booking price, overriding
        // whatever discount the form sent.
        if(data.getSameFee()) {
            weekly.discountPrice = weekly.bookingPrice;
        }

        // This runs after the same-fee step, so the free flag wins. For example, same-fee with a
        // booking price of 500 and free set ends with both prices at 0.
        if(data.getFreePay()) {
            weekly.discountPrice = 0l;
            weekly.bookingPrice = 0l;
        }

        weekly.remark = data.getRemark();

        return weekly;
    }

    @Override
    public String toString()
    {
        return "ClinicWeeklySetting{" +
                "clinicId=" + clinicId +
                ", serviceType='" + serviceType + '\'' +
                ", interval=" + interval +
                ", bookingPrice=" + bookingPrice +
                ", discountPrice=" + discountPrice +
                ", scheduleMode=" + scheduleMode +
                ", payType=" + payType +
                ", partOfDay=" + partOfDay +
                ", dayOfWeek=" + dayOfWeek +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", isRepeat=" + isRepeat +
                ", needCreatedDate=" + needCreatedDate +
                '}';
    }
}
