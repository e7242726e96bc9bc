/*
 * Booking record for one patient at one clinic schedule. It carries patient details, schedule
 * copies (day, part of day, start time), booking status, numbering mode, fee and ids. Most members
 * are plain accessors. The text helpers turn the gender, first-visit, part-of-day and start-time
 * codes into Chinese display strings. getStartTimeString picks between a queue number and a clock
 * time based on scheduleMode and sequence.
 */
package com.garronor.doctor.provider.dal.pojo.clinic;

import android.text.format.DateFormat;

import java.io.Serializable;

/**
 * 名医门诊预约数据对象
 */
public class ClinicBooking implements Serializable {

    /**
     * STATUS_* and TYPE_STATUES_* share the values 1 and 2. isBookingSuccess checks bookingStatus
     * against TYPE_STATUES_BOOKING_SUCCESS.
     */
    public static final int STATUS_BOOKING = 1;
    public static final int STATUS_BOOKING_CANCEL = 2;

    public static final int TYPE_STATUES_BOOKING_SUCCESS = 1;
    public static final int TYPE_STATUES_BOOKING_CANCEL = 2;


    private long bookTime;
    /**
     * 预约时间間隔
     */
    private long interval;
    /**
     * 医生id
     */
    private long doctorId;
    /**
     * 患者id
     */
    private long patientId;
    /**
     * 患者姓名
     */
    private String patientName;
    /**
     * 患者性别 1男 0女 -1未知
     */
    private int patientGender;

    private boolean isWeixin;

    private boolean isSubscribed;
    /**
     * 患者电话
     */
    private String patientPhone;
    /**
     * copy自schedule表day
     */
    private long day;
    /**
     * copy自schedule表
     */
    private int partOfDay;
    /**
     * copy自schedule表
     */
    private Long startTime;
    /**
     * 患者微信头像
     */
    private String patientThumbnail;
    /**
     * 是否是首诊 首诊=true，复诊=false
     */
    private boolean isNew;
    /**
     * 预约状态, 已预约，已取消
     */
    private int bookingStatus;
    /**
     * 1:按时间发号 0:按顺序发号
     */
    private int scheduleMode;

    /**
     * Fee amount as a long. The unit is not fixed by this class.
     */
    private long realFee;

    private int payType;

    private long id;

    private boolean cancelable;
    /**
     * 请求到号数
     */
    private long sequence;


    public long getBookTime() {
        return bookTime;
    }

    public void setBookTime(long bookTime) {
        this.bookTime = bookTime;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(int patientGender) {
        this.patientGender = patientGender;
    }

    public boolean isWeixin() {
        return isWeixin;
    }

    public void setWeixin(boolean weixin) {
        isWeixin = weixin;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public int getPartOfDay() {
        return partOfDay;
    }

    public void setPartOfDay(int partOfDay) {
        this.partOfDay = partOfDay;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public String getPatientThumbnail() {
        return patientThumbnail;
    }

    public void setPatientThumbnail(String patientThumbnail) {
        this.patientThumbnail = patientThumbnail;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getBookingStatus() {
        return bookingStatus;
    }

    /**
     * True only for status 1. A cancelled booking (2), or a status left at 0, gives false.
     */
    public boolean isBookingSuccess(){
        return bookingStatus == TYPE_STATUES_BOOKING_SUCCESS;
    }

    public void setBookingStatus(int bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public int getScheduleMode() {
        return scheduleMode;
    }

    public void setScheduleMode(int scheduleMode) {
        this.scheduleMode = scheduleMode;
    }

    public long getRealFee() {
        return realFee;
    }

    public void setRealFee(long realFee) {
        this.realFee = realFee;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 0 maps to female and 1 to male. Any other value, including the -1 "unknown" code, returns an
     * empty string.
     */
    public String getPatientGenderText() {
        switch (patientGender){
            case 0:
                return "女";
            case 1:
                return "男";
        }
        return "";
    }
    public String getNewText(){
        return isNew()?"首诊":"复诊";
    }

    /**
     * 1 gives morning and 2 gives afternoon. Every other value falls to evening, including 0 from
     * an unset field and 4.
     */
    public String getPartOfDayString(){
        switch (partOfDay){
            case 1:
                return "上午";
            case 2:
                return "下午";
            default:
                return "晚上";
        }
    }

    /**
     * A sequential-mode booking (scheduleMode 0) with sequence 5 shows "5号". Sequential mode with
     * sequence 0, or any other mode, falls through to the clock time, and that returns "" when
     * startTime is null.
     */
    public String getStartTimeString(){
        // 按顺序发号时显示号数
        if(scheduleMode == 0 && sequence > 0){
            return sequence + "号";
        }
        if(startTime == null){
            return "";
        }
        // "H:mm" gives an hour without a leading zero, such as 8:05. The millisecond value is
        // turned into a time in the device's default time zone.
        return DateFormat.format("H:mm", startTime).toString();
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "ClinicBooking{" +
                "bookTime=" + bookTime +
                ", interval=" + interval +
                ", doctorId=" + doctorId +
                ", patientId=" + patientId +
                ", patientName='" + patientName + '\'' +
                ", patientGender=" + patientGender +
                ", isWeixin=" + isWeixin +
                ", isSubscribed=" + isSubscribed +
                ", patientPhone='" + patientPhone + '\'' +
                ", day=" + day +
                ", partOfDay=" + partOfDay +
                ", startTime=" + startTime +
                ", patientThumbnail='" + patientThumbnail + '\'' +
                ", isNew=" + isNew +
                ", bookingStatus=" + bookingStatus +
                ", scheduleMode=" + scheduleMode +
                ", realFee=" + realFee +
                ", payType=" + payType +
                ", id=" + id +
                ", cancelable=" + cancelable +
                ", sequence=" + sequence +
                '}';
    }
}
