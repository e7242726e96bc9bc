/*
 * Wraps a room and flattens its schedules into three statuses for morning, afternoon and evening,
 * with display titles and booking flags derived from them.
 */
package com.garronor.doctor.provider.model.clinic;

import com.landelin.hippo.utils.ValueUtils;

/**
 * 诊室
 */
public class ClinicRoomModel {

    /**
     * Every slot starts as not bookable, and the constructor overwrites only the parts the room
     * reports.
     */
    private int[] statuses = new int[]{
        ClinicRoom.STATUS_DISABLE,
        ClinicRoom.STATUS_DISABLE,
        ClinicRoom.STATUS_DISABLE
    };

    private ClinicRoom room;

    /**
     * The room must be non-null. Part values 1, 2 and 4 map through a right shift to slots 0, 1
     * and 2; other values are ignored. A later schedule for the same part overwrites an earlier
     * one.
     */
    public ClinicRoomModel(ClinicRoom room) {
        this.room = room;
        ClinicRoom.Schedule[] schedules = room.getSchedules();
        if (!ValueUtils.isEmpty(schedules)) {
            for (ClinicRoom.Schedule schedule : schedules) {
                int pod = schedule.getPartOfDay();
                // 1: 上午, 2: 下午, 4: 晚上 -> 下标 0, 1, 2
                if (pod == 1 ||
                    pod == 2 ||
                    pod == 4) {
                    statuses[pod >> 1] = schedule.getRoomStatus();
                }
            }
        }
    }

    public ClinicRoom getRoom() {
        return room;
    }

    public String getName() {
        return room.getName();
    }

    public int getForenoonStatus() {return statuses[0]; }

    public String getForenoonTitle() {
        return statusToTitle(getForenoonStatus());
    }

    public int getAfternoonStatus() {return statuses[1]; }

    public String getAfternoonTitle() {
        return statusToTitle(getAfternoonStatus());
    }

    public int getNightStatus() {return statuses[2]; }

    public String getNightTitle() {
        return statusToTitle(getNightStatus());
    }

    /**
     * Only the plain bookable status counts, so a tight or full status returns false.
     */
    public boolean isForenoonBookingEnable() {
        return getForenoonStatus() == ClinicRoom.STATUS_ENABLE;
    }

    public boolean isAfternoonBookingEnable() {
        return getAfternoonStatus() == ClinicRoom.STATUS_ENABLE;
    }

    public boolean isNightBookingEnable() {
        return getNightStatus() == ClinicRoom.STATUS_ENABLE;
    }

    /**
     * Bookable has an empty title, while tight and full have their own. Not bookable and any
     * unknown value show the not-bookable text.
     */
    private static String statusToTitle(int status) {
        switch (status) {
            case ClinicRoom.STATUS_ENABLE:
                return "";
            case ClinicRoom.STATUS_LESS:
                return "时间紧张";
            case ClinicRoom.STATUS_FULL:
                return "满";
            default:
                return "不可预约";
        }
    }

}
