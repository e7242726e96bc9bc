/*
 * Stores one clinic session in an ORMLite table: clinic, day, part of day, booking mode and
 * capacity, prices in fen, payment type, status and the bookings made for it. Prices are kept as
 * integer fen, and toYuan formats them as yuan strings on demand. Bookings are stored as one
 * Java-serialized list column. The derived getters read only these fields: free comes from
 * payType, full comes from bookingCount against quantity, and getBookingIds filters stored
 * bookings by status.
 */
package com.garronor.doctor.provider.dal.pojo.clinic;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 门诊某天某时段的出诊安排及其预约
 */
@DatabaseTable(tableName = ClinicSchedule.TABLE_NAME)
public class ClinicSchedule implements Serializable {

    public static final String TABLE_NAME = "clinic_schedule";

    public static final String FIELD_CLINIC_ID = "clinic_id";
    public static final String FIELD_DAY = "day";
    public static final String FIELD_DELETED = "deleted";

    /**
     * Supplied with the data rather than generated; getId maps a missing value to 0.
     */
    @DatabaseField(id = true)
    private Integer id;

    @DatabaseField(columnName = FIELD_CLINIC_ID)
    private long clinicId;

    @DatabaseField
    private String clinicName;

    /** 出诊日(当天0点的毫秒) */
    @DatabaseField(columnName = FIELD_DAY)
    private long day;

    /** 1 上午, 2 下午, 4 晚上 */
    @DatabaseField(columnName = "part_of_day")
    private int partOfDay;

    @DatabaseField
    private String serviceType;

    /** 0 按号, 1 按时间 */
    @DatabaseField
    private int scheduleMode;

    /**
     * Capacity for the session; a value of 0 turns off the full check in getStatueText.
     */
    @DatabaseField
    private int quantity;

    @DatabaseField
    private long startTime;

    @DatabaseField
    private long endTime;

    @DatabaseField
    private long interval;

    /** 单位: 分 */
    @DatabaseField
    private Long bookingPrice;

    @DatabaseField
    private Long discountPrice;

    /** 0 在线支付, 2 免费 */
    @DatabaseField
    private int payType;

    @DatabaseField
    private String address;

    @DatabaseField
    private String remark;

    /** 0 出诊, 1 预约 */
    @DatabaseField
    private int scheduleStatus;

    @DatabaseField
    private int bookingCount;

    @DatabaseField(columnName = FIELD_DELETED)
    private boolean deleted;

    /**
     * Declared as ArrayList because SERIALIZABLE needs a field type that is Serializable, which
     * List is not. The whole list is rewritten into this one column on each save, so ClinicBooking
     * must stay Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ClinicBooking> booking;

    /**
     * Maps the part-of-day code to its label; any other code, including a combination such as 3,
     * gives the unknown label.
     */
    public static String getPartOfDayString(int partOfDay) {
        switch (partOfDay) {
            case 1:
                return "上午";
            case 2:
                return "下午";
            case 4:
                return "晚上";
            default:
                return "未知";
        }
    }

    public int getId() {
        return id == null ? 0 : id;
    }

    public long getClinicId() {
        return clinicId;
    }

    public String getClinicName() {
        return clinicName;
    }

    public long getDay() {
        return day;
    }

    /** Calendar.DAY_OF_WEEK of the day (1 = Sunday) */
    public int getDayOfWeek() {
        // Uses the device's default time zone, so the weekday depends on where the app runs; a day
        // falling on a Monday returns 2.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getPartOfDay() {
        return partOfDay;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getScheduleMode() {
        return scheduleMode;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getInterval() {
        return interval;
    }

    public Long getBookingPrice() {
        return bookingPrice;
    }

    public Long getDiscountPrice() {
        return discountPrice;
    }

    public String getBookingPriceYuan() {
        return toYuan(bookingPrice);
    }

    public String getDiscountPriceYuan() {
        return toYuan(discountPrice);
    }

    /**
     * Prints whole yuan without decimals and other amounts with two decimals: 2000 fen gives 20,
     * 2050 gives 20.50, and null gives 0. String.format uses the default locale, so the decimal
     * separator can differ by device.
     */
    private static String toYuan(Long fen) {
        long value = fen == null ? 0 : fen;
        return value % 100 == 0 ? String.valueOf(value / 100) : String.format("%.2f", value / 100.0);
    }

    public int getPayType() {
        return payType;
    }

    public boolean isFree() {
        return payType == 2;
    }

    /**
     * Treats a missing price as 0, so two nulls, or null against 0, count as the same fee; 3000
     * against 2500 gives false.
     */
    public boolean isSameFee() {
        long price = bookingPrice == null ? 0 : bookingPrice;
        long discount = discountPrice == null ? 0 : discountPrice;
        return price == discount;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public int getScheduleStatus() {
        return scheduleStatus;
    }

    public int getBookingCount() {
        return bookingCount;
    }

    public boolean isBookingExist() {
        return bookingCount > 0;
    }

    /**
     * Full only when quantity is positive and reached: 5 of 5 shows as full, while 3 bookings
     * against a quantity of 0 shows as bookable.
     */
    public String getStatueText() {
        return bookingCount >= quantity && quantity > 0 ? "已约满" : "可预约";
    }

    public boolean isDeleted() {
        return deleted;
    }

    public List<ClinicBooking> getBooking() {
        return booking;
    }

    /** 预约成功(未取消)的预约id */
    public List<Long> getBookingIds() {
        // Always returns a new list, empty when booking is null, so callers may modify it;
        // bookings with any status other than STATUS_BOOKING are left out.
        List<Long> ids = new ArrayList<>();
        if (booking != null) {
            for (ClinicBooking item : booking) {
                if (item.getBookingStatus() == ClinicBooking.STATUS_BOOKING) {
                    ids.add(item.getId());
                }
            }
        }
        return ids;
    }
}
