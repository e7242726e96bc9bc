/*
 * Holds one weekly clinic slot for a doctor: the weekday, the part of the day, the time range, the
 * quantity, the interval, the schedule mode, the pay type and two prices. Prices are kept as
 * nullable Longs. The *Value getters read a null price as 0, and the *Yuan getters divide that
 * value by 100, so every price comparison and conversion goes through the *Value pair. The label
 * getters turn the day and part-of-day codes into text, and getDay joins the two labels for
 * display.
 */
package com.garronor.doctor.provider.dal.pojo.clinic;

import java.io.Serializable;

public class ClinicWeekly implements PayType, Serializable
{
    /**
     * Indexed directly by dayOfWeek: 1 gives Monday and 7 gives Sunday. Index 0 is an empty
     * placeholder, so the codes run from 1 to 7 and no offset is needed.
     */
    public static final String[] WEEK_DAY = new String[]{"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};


    /**
     * ID
     */
    private long id;
    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }


    private long weeklyId;

    /**
     * 本周期特殊标识ID
     */
    public long getWeeklyId()
    {
        return weeklyId;
    }

    public void setWeeklyId(long weeklyId)
    {
        this.weeklyId = weeklyId;
    }


    /**
     * 时间段
     */
    private int partOfDay;

    public int getPartOfDay()
    {
        return partOfDay;
    }

    public void setPartOfDay(int partOfDay)
    {
        this.partOfDay = partOfDay;
    }


    public long getDoctorId()
    {
        return doctorId;
    }

    public void setDoctorId(long doctorId)
    {
        this.doctorId = doctorId;
    }

    /**
     * 医生ID
     */
    private long doctorId;


    public long getClinicId()
    {
        return clinicId;
    }

    public void setClinicId(long clinicId)
    {
        this.clinicId = clinicId;
    }

    /**
     * 诊所编号
     */
    private long clinicId;


    public String getServiceType()
    {
        return serviceType;
    }

    public void setServiceType(String serviceType)
    {
        this.serviceType = serviceType;
    }

    /**
     * 服务类型
     */
    private String serviceType;

    public int getDayOfWeek()
    {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek)
    {
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * 星期几
     */
    private int dayOfWeek;


    public int getPayType()
    {
        return payType;
    }

    public void setPayType(int payType)
    {
        this.payType = payType;
    }

    /**
     * 付款类型
     */
    private int payType;

    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    /**
     * 总量
     */
    private int quantity;

    public long getInterval()
    {
        return interval;
    }

    public void setInterval(long interval)
    {
        this.interval = interval;
    }

    /**
     * 间隔
     */
    private long interval;

    public Long getBookingPrice()
    {
        return bookingPrice;
    }

    /**
     * A null bookingPrice reads as 0 here. getBookingPriceYuan and isSameFee both depend on this
     * default.
     */
    public long getBookingPriceValue()
    {
        return bookingPrice == null ? 0 : bookingPrice;
    }

    public long getDiscountPriceValue()
    {
        return discountPrice == null ? 0 : discountPrice;
    }

    /**
     * Integer division drops the remainder: a stored value of 1999 gives 19, and 50 gives 0.
     */
    public long getBookingPriceYuan()
    {
        return getBookingPriceValue() / 100;
    }


    public long getDiscountPriceYuan()
    {
        return getDiscountPriceValue() / 100;
    }

    public void setBookingPrice(Long bookingPrice)
    {
        this.bookingPrice = bookingPrice;
    }

    /**
     * 原价
     */
    private Long bookingPrice;

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    private long startTime;
    private long endTime;


    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    private String remark;


    public Long getDiscountPrice()
    {
        return discountPrice;
    }

    public void setDiscountPrice(Long discountPrice)
    {
        this.discountPrice = discountPrice;
    }

    /**
     * 折扣价
     */
    private Long discountPrice;

    /**
     * 预约模式
     */
    private int scheduleMode;

    public int getScheduleMode()
    {
        return scheduleMode;
    }

    /**
     * Only mode 0 counts as by-number. Any other mode value returns false.
     */
    public boolean isByNumber()
    {
        return scheduleMode == 0;
    }

    public void setScheduleMode(int scheduleMode)
    {
        this.scheduleMode = scheduleMode;
    }


    public boolean isRepeat()
    {
        return isRepeat;
    }


    /**
     * The field is isRepeat, but the accessor pair is isRepeat/setRepeat, so bean-style tools see
     * a property named "repeat".
     */
    public void setRepeat(boolean isRepeat)
    {
        this.isRepeat = isRepeat;
    }

    private boolean isRepeat;

    @Override
    public String toString()
    {
        return "ClinicWeekly{" +
                "id=" + id +
                ", partOfDay=" + partOfDay +
                ", doctorId=" + doctorId +
                ", clinicId=" + clinicId +
                ", serviceType='" + serviceType + '\'' +
                ", dayOfWeek=" + dayOfWeek +
                ", payType=" + payType +
                ", quantity=" + quantity +
                ", interval=" + interval +
                ", bookingPrice=" + bookingPrice +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", remark='" + remark + '\'' +
                ", discountPrice=" + discountPrice +
                ", scheduleMode=" + scheduleMode +
                ", isRepeat=" + isRepeat +
                '}';
    }


    /**
     * dayOfWeek must lie between 0 and 7. Any other value throws ArrayIndexOutOfBoundsException,
     * and 0 yields the empty label.
     */
    public String getDayOfWeekStr()
    {
        return WEEK_DAY[dayOfWeek];
    }


    public String getPartOfDayStr()
    {
        // Only 1 (morning) and 2 (afternoon) are matched explicitly. Every other code, including 0
        // or an unset field, falls through to the evening label.
        switch (partOfDay)
        {
            case 1:
                return "上午";
            case 2:
                return "下午";
            default:
                return "晚上";
        }
    }


    public String getDayStr()
    {
        return "";
    }



    public String getDay()
    {
        // For example, dayOfWeek 1 with partOfDay 2 gives "周一下午". This inherits the index rule of
        // getDayOfWeekStr.
        return getDayOfWeekStr() + getPartOfDayStr();
    }

    public boolean isSameFee()
    {
        // Compares the null-as-0 values. A null bookingPrice with a discountPrice of 0 therefore
        // counts as the same fee, and so do two nulls.
        return getBookingPriceValue() == getDiscountPriceValue();
    }

    public boolean isFree()
    {
        // Looks only at payType. The prices are not checked, so a free slot may still carry
        // nonzero prices.
        return payType == TYPE_FREE;
    }

}
