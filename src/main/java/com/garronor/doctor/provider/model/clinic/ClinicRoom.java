/*
 * Describes a room and, for each part of the day, its booking status and booking spans.
 * `BookingProperty.from` reads the spans of the matching part of day to build its slot grid, and
 * `ClinicRoomModel` maps the statuses into per-part titles and flags. All three classes are
 * Serializable and expose only getters.
 */
package com.garronor.doctor.provider.model.clinic;

import java.io.Serializable;
import java.util.Arrays;

/**
 * [门诊诊室]
 */
public class ClinicRoom implements Serializable {

    /**
     * Values of `Schedule.roomStatus`, in order: not bookable, bookable, tight, full.
     */
    public final static int STATUS_DISABLE = 0;
    public final static int STATUS_ENABLE = 1;
    public final static int STATUS_LESS = 2;
    public final static int STATUS_FULL = 3;

    /**
     * 诊室id
     */
    private long id;

    /**
     * 名称
     */
    private String name;

    /**
     * 日分段预约状态
     */
    private Schedule[] bookableTimes;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored array itself, which may be null; callers check for that.
     */
    public Schedule[] getSchedules() {
        return bookableTimes;
    }

    @Override
    public String toString() {
        return "ClinicRoom{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", bookableTimes=" + Arrays.toString(bookableTimes) +
                '}';
    }

    public static class Schedule implements Serializable {

        /**
         * 1:上午，2:下午，4:夜间 PartOfDay
         */
        private int partOfDay;

        /**
         * 预约状态
         * 0:不可预约，1:可预约，2:时间紧张，3:满
         */
        private int roomStatus;

        /**
         * 预约信息
         */
        private Booking[] bookings;

        public int getPartOfDay() {
            return partOfDay;
        }

        public int getRoomStatus() {
            return roomStatus;
        }

        public Booking[] getBookings() {
            return bookings;
        }

        @Override
        public String toString() {
            return "Schedule{" +
                    "partOfDay=" + partOfDay +
                    ", roomStatus=" + roomStatus +
                    ", bookings=" + Arrays.toString(bookings) +
                    '}';
        }
    }

    public static class Booking implements Serializable {

        /**
         * 开始时间
         */
        private long startTime;

        /**
         * 结束时间
         */
        private long endTime;

        /**
         * Absolute millisecond times; `BookingProperty` converts them into half-hour slot indexes
         * relative to its window start.
         */
        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        @Override
        public String toString() {
            return "Booking{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

}
