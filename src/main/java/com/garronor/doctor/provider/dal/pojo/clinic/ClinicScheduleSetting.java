package com.garronor.doctor.provider.dal.pojo.clinic;

import com.garronor.doctor.provider.model.clinic.BookingProperty;

/**
 * 修改某天某时段出诊安排的请求体
 */
public class ClinicScheduleSetting {

    private long id;
    private long clinicId;
    private long day;
    private int partOfDay;
    private String serviceType;
    private int scheduleMode;
    private int quantity;
    private long startTime;
    private long endTime;
    private long interval;
    private Long bookingPrice;
    private Long discountPrice;
    private int payType;
    private String address;
    private String remark;

    /** 取设置页填写的出诊属性 */
    public static ClinicScheduleSetting from(BookingProperty property) {
        ClinicScheduleSetting setting = new ClinicScheduleSetting();
        setting.partOfDay = property.getPartOfDay();
        setting.serviceType = property.getServiceType();
        setting.scheduleMode = property.getScheduleMode();
        setting.quantity = property.getQuantity();
        // 按号出诊(0)取起止时间, 否则取出诊时间段, 同ClinicWeeklySetting
        setting.startTime = setting.scheduleMode == 0 ? property.getBeginTime() : property.getStartTime();
        setting.endTime = setting.scheduleMode == 0 ? property.getFinishTime() : property.getEndTime();
        setting.interval = property.getInterval();
        setting.bookingPrice = property.getBookingPrice();
        setting.discountPrice = property.getSameFee() ? setting.bookingPrice : property.getDiscountPrice();
        if (property.getFreePay()) {
            setting.bookingPrice = 0L;
            setting.discountPrice = 0L;
        }
        setting.payType = property.getPayType();
        setting.address = property.getAddress();
        setting.remark = property.getRemark();
        return setting;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setClinicId(long clinicId) {
        this.clinicId = clinicId;
    }

    public void setDay(long day) {
        this.day = day;
    }
}
