/*
 * Holds one day value and an array of ClinicRoom entries behind getters only, so nothing shown
 * here ever assigns either field.
 */
package com.garronor.doctor.provider.model.clinic;

import java.util.Arrays;

public class ClinicRoomScheduleData {

    private long day;

    private ClinicRoom[] rooms;

    public long getDay() {
        return day;
    }

    public ClinicRoom[] getRooms() {
        // Returns the stored array itself, so a caller that changes its elements changes this
        // object.
        return rooms;
    }

    @Override
    public String toString() {
        return "ClinicRoomScheduleData{" +
                "day=" + day +
                ", rooms=" + Arrays.toString(rooms) +
                '}';
    }
}
