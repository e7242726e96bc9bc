/*
 * Holds the fields of one clinic schedule entry and implements Serializable so it can travel
 * through Java serialization; it declares no accessors or other behavior.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

/**
 * 这个是 ClinicScheduleVO类的定义
 */

public class ClinicScheduleVO implements Serializable {
    private int bookingCount;
    private long day;
    private long startTime;
    private long endTime;
    private long doctorId;
    private long roomId;
    private String roomName;
    private String remark;
    private boolean deleted;
    private long clinicId;
    private int partOfDay;
    private int scheduleStatus;
    private long bookingPrice;
    private long discountPrice;
    private int payType;
    private long id;
    private int quantity;
    private long interval;
    private int scheduleMode;

}
