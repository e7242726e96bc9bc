/*
 * Holds a display name together with either a list of bookings or a list of schedules, and builds
 * the two entries shown from one BookingManagerData. The first entry carries only the bookings and
 * the second only the schedules; the unused list is left null, so readers must check which one is
 * set. The constructor stores the given lists as they are.
 */
package com.garronor.privatedoctor.activities.clinic.booking;

import android.content.Context;

import com.garronor.doctor.provider.dal.pojo.clinic.BookingManagerData;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.privatedoctor.R;

import java.util.ArrayList;
import java.util.List;

public class BookingManagerItem {

    private String name;

    private List<ClinicBooking> bookings;

    private List<ClinicSchedule> schedules;

    public BookingManagerItem(){

    }

    public BookingManagerItem(String name,List<ClinicBooking>bookings,List<ClinicSchedule> schedules){
        this.name = name;
        this.bookings = bookings;
        this.schedules=schedules;
    }

    /**
     * The order is fixed: index 0 holds the bookings with a null schedule list, and index 1 holds
     * the schedules with a null booking list. data must be non-null, since both getters are called
     * on it.
     */
    public static List<BookingManagerItem> getItemList(Context context, BookingManagerData data ){
        List<BookingManagerItem> itemList = new ArrayList<BookingManagerItem>();
        itemList.add(new BookingManagerItem(context.getString(R.string.xr_appoint_3),data.getBookings(),null));
        itemList.add(new BookingManagerItem(context.getString(R.string.xr_appoint_all),null,data.getSchedules()));
        return itemList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ClinicBooking> getBookings() {
        return bookings;
    }

    public void setBookings(List<ClinicBooking> bookings) {
        this.bookings = bookings;
    }

    public List<ClinicSchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ClinicSchedule> schedules) {
        this.schedules = schedules;
    }
}
