/*
 * Holds the editable settings of one visit-plan entry for one part of the day, in number mode (a
 * quota from a begin time) or time mode (a start–end window with an interval), plus price,
 * payment, address and remark. Each `from` factory first calls `correctDurations` so the clinic's
 * business hours replace the built-in windows, then reads those windows through
 * `getDurationStart`/`getDurationEnd` and `getDefaultDurationStart`/`getDefaultDurationEnd`. All
 * window arithmetic adds time-of-day offsets to `baseMillis`, which is fixed in the constructor.
 * The remaining getters turn times and prices into display strings and validity checks.
 */
package com.garronor.doctor.provider.model.clinic;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeekly;
import com.landelin.hippo.utils.ValueUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 出诊计划编辑属性
 */
public class BookingProperty {

    /**
     * Values for `scheduleMode`; `isByNumber` and `isByTime` compare against them, while
     * `getNumberMode` compares against the literal 0.
     */
    public static final int SCHEDULE_BY_NUMBER = 0;
    public static final int SCHEDULE_BY_TIME = 1;

    /**
     * Millisecond lengths; `HALF_HOUR` is also the step of `getDurationStrings` and the slot size
     * of the booking grid in `from(ClinicRoom, ...)`.
     */
    public static final long HALF_HOUR = 30 * 60 * 1000;
    public static final long ONE_HOUR = 60 * 60 * 1000;

    /**
     * Formats clock times without a leading zero on the hour, so 8:30 prints as "8:30".
     */
    public static final SimpleDateFormat FORMAT = new SimpleDateFormat("H:mm", Locale.CHINA);
    private static final String[] POD_NAMES = {"", "上午", "下午", "", "晚上"};
    /**
     * Built-in allowed windows as millisecond offsets from the day base, indexed by the
     * part-of-day value itself: 1 is 7:00–12:00, 2 is 12:00–17:00 and 4 is 17:00–22:00. Rows 0 and
     * 3 are empty because `generatePartOfDay` never returns those indexes.
     */
    public static long[][] DEFAULT_POD_DURATIONS = {{}, {7 * ONE_HOUR, 12 * ONE_HOUR}, {12 * ONE_HOUR, 17 * ONE_HOUR}, {}, {17 * ONE_HOUR, 22 * ONE_HOUR}};

    private String serviceType; // 服务类型
    private int scheduleMode; // 出诊模式
    private int quantity; // 预约数量

    /**
     * In number mode, the clock time from which bookings start, shown by `getPartOfDayString`.
     */
    private long beginTime; // 指定起始时间
    private int partOfDay; // 日分段 1: 上午 2: 下午 4: 晚上

    private long startTime; // 出诊开始时间
    private long endTime; // 出诊结束时间
    private long interval; // 间隔

    private Long bookingPrice; // 预约金额
    private Long discountPrice; // 优惠金额
    private int payType; // 支付方式

    private String remark;

    /**
     * End partner of `beginTime`: either the source plan's end time or the end of the allowed
     * window.
     */
    private long finishTime;

    private int tabType; // 0: 周计划 1: 今日出诊 2: 未来计划

    private boolean sameFee; // 优惠金额和原价一致
    private String address; // 门诊地址
    private boolean addressEnable = true; // 地址是否可编辑
    private int clinicType;
    /**
     * Start/end pairs of absolute times, built only by `from(ClinicRoom, ...)`; otherwise it stays
     * null.
     */
    private long[] occupies; // 预约关系

    /**
     * Bounds of the allowed window for the chosen part of day, copied from
     * `getDurationStart`/`getDurationEnd` at the end of each factory.
     */
    private long minTime; // 时间段允许最小值
    private long maxTime; // 时间段允许最大值

    /**
     * Day base that every offset table is added to; it is fixed at construction, so one instance
     * describes one day.
     */
    private long baseMillis; // 基准时间

    /**
     * Per-instance copy of `DEFAULT_POD_DURATIONS`, so `correctDurations` can rewrite it for one
     * clinic without altering the shared static table.
     */
    private long[][] POD_DURATIONS = {{}, {DEFAULT_POD_DURATIONS[1][0], DEFAULT_POD_DURATIONS[1][1]}, {DEFAULT_POD_DURATIONS[2][0], DEFAULT_POD_DURATIONS[2][1]}, {}, {DEFAULT_POD_DURATIONS[4][0], DEFAULT_POD_DURATIONS[4][1]}};
    /**
     * Suggested window inside the allowed one, e.g. 8:00–11:00 in the morning; `correctDurations`
     * narrows it to fit the clinic's hours.
     */
    private long[][] POD_DEFAULT_DURATIONS = {{}, {8 * ONE_HOUR, 11 * ONE_HOUR}, {13 * ONE_HOUR, 17 * ONE_HOUR}, {}, {19 * ONE_HOUR, 21 * ONE_HOUR}};

    /**
     * The given time goes through `ValueUtils.getTodayMillis`, the same call `correctDurations`
     * uses to turn absolute times into offsets, so both share one day base.
     */
    public BookingProperty(long accurateTime) {
        baseMillis = ValueUtils.getTodayMillis(accurateTime);
    }

    public BookingProperty() {
        this(ApplicationManager.getAccurateCurrentTime());
    }

    public void setTabType(int type) {
        tabType = type;
    }

    public int getTabType() {
        return tabType;
    }

    public int getScheduleMode() {
        return scheduleMode;
    }

    public boolean isByNumber() {
        return scheduleMode == SCHEDULE_BY_NUMBER;
    }

    public boolean isByTime() {
        return scheduleMode == SCHEDULE_BY_TIME;
    }

    public void setScheduleMode(int scheduleMode) {
        this.scheduleMode = scheduleMode;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Returns the placeholder "设置" when the flag is true, otherwise the count with its unit
     * suffix, e.g. quantity 12 gives "12个".
     */
    public String getQuantityStr(boolean isServiceTypeValid) {
        return isServiceTypeValid ? "设置" : String.format(Locale.CANADA, "%d个", quantity);
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getPartOfDay() {
        return partOfDay;
    }

    public void setPartOfDay(int partOfDay) {
        this.partOfDay = partOfDay;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSameFee(boolean sameFee) {
        this.sameFee = sameFee;
    }

    public Long getBookingPrice() {
        return bookingPrice;
    }

    /**
     * A price counts as set only when present and not negative; 0 is valid.
     */
    public boolean getBookingPriceValid() {
        return bookingPrice != null && bookingPrice >= 0;
    }

    /**
     * Integer division by 100 truncates, so 1250 gives 12; a null price gives 0.
     */
    public long getBookingPriceYuan() {
        return getBookingPriceValue() / 100;
    }

    public void setBookingPrice(long bookingPrice) {
        this.bookingPrice = bookingPrice;
    }

    public Long getDiscountPrice() {
        return discountPrice;
    }

    public boolean getDiscountPriceValid() {
        return discountPrice != null && discountPrice >= 0;
    }

    public long getDiscountPriceYuan() {
        return getDiscountPriceValue() / 100;
    }

    public void setDiscountPrice(long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public long[] getOccupies() {
        return occupies;
    }

    /**
     * `payType` 0 is treated as online and 2 as free; any other value makes both checks false.
     */
    public boolean getOnlinePay() {
        return payType == 0;
    }

    public boolean getFreePay() {
        return payType == 2;
    }

    public boolean getSameFee() {
        return sameFee;
    }

    public boolean getNumberMode() {
        return scheduleMode == 0;
    }

    public String getServiceTypeString() {
        return ValueUtils.generateString(serviceType);
    }

    public void setAddressEnable(boolean enable) {
        addressEnable = enable;
    }

    public boolean getAddressEnable() {
        return addressEnable;
    }

    public void setClinicType(int clinicType) {
        this.clinicType = clinicType;
    }

    public int getClinicType() {
        return clinicType;
    }

    public long getBookingPriceValue() {
        return bookingPrice == null ? 0 : bookingPrice;
    }

    public long getDiscountPriceValue() {
        return discountPrice == null ? 0 : discountPrice;
    }

    /**
     * Shows the time-mode window as e.g. "8:00-11:00", or the placeholder "设置" while `startTime`
     * is not positive; `endTime` is not checked.
     */
    public String getClinicDuration() {
        return startTime > 0 ? FORMAT.format(startTime) + "-" + FORMAT.format(endTime) : "设置";
    }

    /**
     * Shows the number-mode begin time as e.g. "8:30后", or "设置" when unset.
     */
    public String getPartOfDayString() {
        return beginTime > 0 ? FORMAT.format(beginTime) + "后" : "设置";
    }

    /**
     * Each check applies only to its own mode: a begin time is required in number mode, a start
     * time in time mode.
     */
    public boolean isBeginTimeOk() {
        return isByTime() || beginTime > 0;
    }

    public boolean isClinicDurationOk() {
        return isByNumber() || startTime > 0;
    }

    /**
     * Lists begin-time choices in half-hour steps from the window start up to but excluding its
     * end. The 7:00–12:00 morning yields ten entries, "7:00后" to "11:30后"; an empty or inverted
     * window yields none.
     */
    public String[] getDurationStrings() {
        long start = getDurationStart(), end = getDurationEnd();
        List<String> durations = new ArrayList<>();
        while (start < end) {
            durations.add(FORMAT.format(start) + "后");
            start += HALF_HOUR;
        }
        return durations.toArray(new String[durations.size()]);
    }

    /**
     * Both tables are read through `generatePartOfDay`, so a `partOfDay` of 0 or a combined
     * bitmask still picks a valid row.
     */
    public long getDurationStart() {
        return POD_DURATIONS[generatePartOfDay(partOfDay)][0] + baseMillis;
    }

    public long getDurationEnd() {
        return POD_DURATIONS[generatePartOfDay(partOfDay)][1] + baseMillis;
    }

    public long getDefaultDurationStart() {
        return POD_DEFAULT_DURATIONS[generatePartOfDay(partOfDay)][0] + baseMillis;
    }

    public long getDefaultDurationEnd() {
        return POD_DEFAULT_DURATIONS[generatePartOfDay(partOfDay)][1] + baseMillis;
    }

    /**
     * Keeps the lowest set bit, capped at 4: 1→1, 2→2, 4→4, 6 (binary 110)→2 and 8→4, while 0 or a
     * negative value gives 1. Callers therefore never index rows 0 or 3.
     */
    public static int generatePartOfDay(int partOfDay) {
        int index = 1;
        while (partOfDay > 0 && (partOfDay & 1) == 0) {
            partOfDay >>= 1;
            index <<= 1;
        }
        return Math.min(index, 4);
    }

    public String getIntervalMinuteString() {
        return interval + "分钟";
    }

    /**
     * True when the chosen begin time sits exactly at the start of the allowed window.
     */
    public boolean isLeadingTime() {
        return beginTime == getDurationStart();
    }

    /**
     * Must run before the window getters are used, as every factory does; a null clinic leaves the
     * built-in windows. Each business hour sets the allowed window to its time-of-day span and
     * intersects the suggested window with it, so a 9:00–11:30 morning turns 8:00–11:00 into
     * 9:00–11:00. Repeated hours for one part of day keep the last allowed window but narrow the
     * suggested one each time.
     */
    public void correctDurations(Clinic clinic) {
        if (clinic == null) {
            return;
        }
        clinicType = clinic.getClinicType();
        List<Clinic.BusinessHour> hours = clinic.getBusinessHour();
        if (hours != null) {
            for (Clinic.BusinessHour hour : hours) {
                int index = generatePartOfDay(hour.getPartOfDay());
                // Subtracting the day base of the same timestamp leaves its offset within its own
                // day, which is the table format.
                POD_DURATIONS[index][0] = hour.getStartTime() - ValueUtils.getTodayMillis(hour.getStartTime());
                POD_DURATIONS[index][1] = hour.getEndTime() - ValueUtils.getTodayMillis(hour.getEndTime());
                POD_DEFAULT_DURATIONS[index][0] = Math.max(POD_DEFAULT_DURATIONS[index][0], POD_DURATIONS[index][0]);
                POD_DEFAULT_DURATIONS[index][1] = Math.min(POD_DEFAULT_DURATIONS[index][1], POD_DURATIONS[index][1]);
            }
        }
    }

    /**
     * Copies an existing schedule's settings; only the field that matters for its mode (quantity
     * or interval) is taken. Part of day and all times are left untouched, and the schedule must
     * be non-null.
     */
    public void fillDefault(ClinicSchedule schedule) {
        scheduleMode = schedule.getScheduleMode();
        if (isByNumber()) {
            quantity = schedule.getQuantity();
        } else {
            interval = schedule.getInterval();
        }
        bookingPrice = schedule.getBookingPrice();
        discountPrice = schedule.getDiscountPrice();
        sameFee = schedule.isSameFee();
        payType = schedule.getPayType();
        address = schedule.getAddress();
        remark = schedule.getRemark();
    }

    /**
     * Builds the weekly-plan form on today's base rather than a plan date; the plan's address is
     * not copied.
     */
    public static BookingProperty from(ClinicWeekly weekly, Clinic clinic) {
        BookingProperty property = new BookingProperty();
        property.correctDurations(clinic);

        property.partOfDay = weekly.getPartOfDay();
        property.serviceType = weekly.getServiceType();
        property.tabType = 0;

        property.scheduleMode = weekly.getScheduleMode();
        property.quantity = weekly.getQuantity();

        property.beginTime = weekly.getStartTime(); // start 为起始，如果为0则认为没有起始
        property.finishTime = weekly.getEndTime(); // end 为截止

        property.startTime = weekly.getStartTime();
        property.endTime = weekly.getEndTime();
        property.interval = weekly.getInterval();

        // 编辑下切换出诊模式，需要使用默认的开始时间和结束时间
        if (property.isByNumber()) {
            property.startTime = property.getDefaultDurationStart();
            property.endTime = property.getDefaultDurationEnd();
            property.interval = 10;
        } else {
            // Time mode keeps the plan's window and interval but sets quantity 10 and spans
            // `beginTime`/`finishTime` over the whole allowed window.
            property.quantity = 10;
            property.beginTime = property.getDurationStart();
            property.finishTime = property.getDurationEnd();
        }

        property.bookingPrice = weekly.getBookingPrice();
        property.discountPrice = weekly.getDiscountPrice();
        // Missing prices count as 0, so two nulls compare as the same fee.
        property.sameFee = property.getBookingPriceValue() == property.getDiscountPriceValue();
        property.payType = weekly.getPayType();
        property.remark = weekly.getRemark();

        // 周计划出诊的新建状态使用默认值
        if (weekly.getId() <= 0) {
            // An id of 0 or less discards the copied mode and times, zeroing both time pairs so
            // the display getters show the placeholder. Prices, remark, part of day and service
            // type are kept.
            property.tabType = 0;

            property.scheduleMode = BookingProperty.SCHEDULE_BY_NUMBER;
            property.quantity = 10;
            property.beginTime = 0;
            property.finishTime = 0;

            property.startTime = 0;
            property.endTime = 0;
            property.interval = 10;
            property.sameFee = true;
            property.payType = 0;
        }

        // Computed last, after `correctDurations`, so the bounds reflect the clinic's hours.
        property.minTime = property.getDurationStart();
        property.maxTime = property.getDurationEnd();

        return property;
    }

    public static BookingProperty from(ClinicSchedule schedule, Clinic clinic) {
        // Uses the schedule's day as base, so the window getters return times on that day; unlike
        // the weekly factory, this one copies the address.
        BookingProperty property = new BookingProperty(schedule.getDay());
        property.correctDurations(clinic);

        property.partOfDay = schedule.getPartOfDay();
        property.serviceType = schedule.getServiceType();
        property.tabType = 1;

        property.scheduleMode = schedule.getScheduleMode();
        property.quantity = schedule.getQuantity();

        property.beginTime = schedule.getStartTime(); // start 为起始，如果为0则认为没有起始
        property.finishTime = schedule.getEndTime(); // end 为截止

        property.startTime = schedule.getStartTime();
        property.endTime = schedule.getEndTime();
        property.interval = schedule.getInterval();

        // 编辑下切换出诊模式，需要使用默认的开始时间和结束时间
        if (property.isByNumber()) {
            property.startTime = property.getDefaultDurationStart();
            property.endTime = property.getDefaultDurationEnd();
            property.interval = 10;
        } else {
            property.quantity = 10;
            property.beginTime = property.getDurationStart();
            property.finishTime = property.getDurationEnd();
        }

        property.bookingPrice = schedule.getBookingPrice();
        property.discountPrice = schedule.getDiscountPrice();
        property.sameFee = property.getBookingPriceValue() == property.getDiscountPriceValue();
        property.payType = schedule.getPayType();
        property.address = schedule.getAddress();
        property.remark = schedule.getRemark();

        // 新建状态使用默认值
        if (schedule.getId() <= 0) {
            // A new schedule is reset like a new weekly entry, including `tabType` 0.
            property.tabType = 0;

            property.scheduleMode = BookingProperty.SCHEDULE_BY_NUMBER;
            property.quantity = 10;
            property.beginTime = 0;
            property.finishTime = 0;

            property.startTime = 0;
            property.endTime = 0;
            property.interval = 10;
            property.sameFee = true;
            property.payType = 0;
        }

        property.minTime = property.getDurationStart();
        property.maxTime = property.getDurationEnd();

        return property;
    }

    /**
     * Builds a new future-plan entry in time mode for one room and part of day. Unlike the other
     * factories, the clinic must be non-null because its address is read directly. The
     * begin/finish pair spans the allowed window and start/end the suggested one until the room's
     * bookings adjust them.
     */
    public static BookingProperty from(ClinicRoom room, long time, int partOfDay, Clinic clinic) {
        BookingProperty property = new BookingProperty(time);
        property.correctDurations(clinic);

        property.partOfDay = partOfDay;
        property.serviceType = null;
        property.tabType = 2;

        property.scheduleMode = SCHEDULE_BY_TIME;
        property.quantity = 10;

        property.beginTime = property.getDurationStart(); // start 为起始，如果为0则认为没有起始
        property.finishTime = property.getDurationEnd(); // end 为截止

        property.startTime = property.getDefaultDurationStart();
        property.endTime = property.getDefaultDurationEnd();
        property.interval = 10;
        property.sameFee = true;
        property.payType = 0;
        property.address = clinic.getAddress();
        property.remark = "";

        property.minTime = property.getDurationStart();
        property.maxTime = property.getDurationEnd();

        // 已经预约的时间忽略
        ClinicRoom.Schedule[] schedules = room.getSchedules();
        // Builds a grid of half-hour slots over the allowed window, indexed from `minTime`;
        // `minCount` is the window start counted in slots from the base. With a 0:00 base and a
        // 7:00–12:00 window, `minCount` is 14 and `count` is 10.
        if (schedules != null && schedules.length > 0) {
            int minCount = sizeOf(property.minTime, property.baseMillis);
            int count = sizeOf(property.maxTime, property.minTime);
            boolean[] times = new boolean[count];
            Arrays.fill(times, false);
            boolean valid = false;
            // Only the first room schedule whose `partOfDay` equals the argument exactly is read.
            // A booking is kept only if its slot range is non-empty and inside the grid, and
            // indexes truncate, so 8:10–9:00 marks the same slots as 8:00–9:00.
            for (ClinicRoom.Schedule schedule : schedules) {
                if (schedule.getPartOfDay() == partOfDay) {
                    ClinicRoom.Booking[] bookings = schedule.getBookings();
                    if (bookings != null) {
                        for (ClinicRoom.Booking booking : bookings) {
                            int first = sizeOf(booking.getStartTime(), property.minTime);
                            int last = sizeOf(booking.getEndTime(), property.minTime);
                            if (first >= 0 && first < last && last <= times.length) {
                                Arrays.fill(times, first, last, true);
                                valid = true;
                            }
                        }
                    }
                    break;
                }
            }
            // If no booking was kept, every slot is marked, which leaves `occupies` null and the
            // suggested window unchanged.
            if (!valid) {
                Arrays.fill(times, true);
            }
            // 生成预约
            List<Long> occurpies = new ArrayList<>();
            // Each unmarked run becomes a start/end pair of absolute times. For a 7:00–12:00
            // window and one booking of 8:00–9:00, slots 2 and 3 are marked, giving the pairs
            // 7:00–8:00 and 9:00–12:00.
            int start = 0;
            while (start < times.length) {
                while (start < times.length && times[start]) ++start;
                if (start < times.length) {
                    occurpies.add((start + minCount) * HALF_HOUR + property.baseMillis);
                    while (start < times.length && !times[start]) ++start;
                    start = Math.min(start, times.length);
                    occurpies.add((start + minCount) * HALF_HOUR + property.baseMillis);
                }
            }
            // Stored only when at least one unmarked run exists; otherwise `occupies` stays null.
            if (!occurpies.isEmpty() && (occurpies.size() & 1) == 0) {
                property.occupies = ValueUtils.toLongArray(occurpies);
            }
            // 计算出默认时间段
            if (valid) {
                valid = false;
                for (int i = 0; i < count; ++i) {
                    if (!times[i]) {
                        valid = true;
                        break;
                    }
                }
                if (valid) {
                    int i = 0;
                    while (i < times.length && !times[i]) ++i;
                    if (i < times.length) {
                        property.startTime = (i + minCount) * HALF_HOUR + property.baseMillis;
                        while (i < times.length && times[i]) ++i;
                        property.endTime = (Math.min(i, times.length) + minCount) * HALF_HOUR + property.baseMillis;
                    }
                }
            }
        }

        return property;
    }

    /**
     * Whole half-hours from b to a; long division truncates toward zero, so 45 minutes gives 1 and
     * minus 15 minutes gives 0.
     */
    private static int sizeOf(long a, long b) {
        return (int) ((a - b) / HALF_HOUR);
    }

    /**
     * `finishTime`, `occupies`, `clinicType` and `addressEnable` are left out of this text.
     */
    @Override
    public String toString() {
        return "BookingProperty{" +
            "serviceType='" + serviceType + '\'' +
            ", scheduleMode=" + scheduleMode +
            ", quantity=" + quantity +
            ", beginTime=" + beginTime +
            ", partOfDay=" + partOfDay +
            ", startTime=" + startTime +
            ", endTime=" + endTime +
            ", interval=" + interval +
            ", bookingPrice=" + bookingPrice +
            ", discountPrice=" + discountPrice +
            ", payType=" + payType +
            ", remark='" + remark + '\'' +
            ", tabType=" + tabType +
            ", sameFee=" + sameFee +
            ", address='" + address + '\'' +
            ", minTime=" + minTime +
            ", maxTime=" + maxTime +
            ", baseMillis=" + baseMillis +
            '}';
    }
}
