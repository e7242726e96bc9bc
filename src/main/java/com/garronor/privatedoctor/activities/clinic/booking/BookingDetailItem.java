/*
 * Holds a named group of bookings with a count, and splits a raw booking list into a successful
 * group followed by a group of all others for the detail screen.
 */
package com.garronor.privatedoctor.activities.clinic.booking;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking;

import java.util.ArrayList;
import java.util.List;

public class BookingDetailItem {
    private String name;
    private int count;
    private List<ClinicBooking> bookings;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ClinicBooking> getBookings() {
        return bookings;
    }

    public void setBookings(List<ClinicBooking> bookings) {
        this.bookings = bookings;
    }

    /**
     * Always returns exactly two items: index 0 holds bookings whose isBookingSuccess() is true,
     * index 1 holds all the rest, and name and count are left unset. For example, 3 bookings with
     * 2 successes give lists of sizes 2 and 1, and an empty input gives two empty lists.
     */
    public static List<BookingDetailItem> getRealData(List<ClinicBooking> data) {

        List<BookingDetailItem> list = new ArrayList<>();

        BookingDetailItem successItem = new BookingDetailItem();
        BookingDetailItem cancelItem = new BookingDetailItem();

        List<ClinicBooking> successBookings = new ArrayList<>();
        List<ClinicBooking> cancelBookings = new ArrayList<>();

        // Attaching the lists before the loop works because each item keeps the same list object
        // that the loop fills.
        successItem.setBookings(successBookings);
        cancelItem.setBookings(cancelBookings);

        list.add(successItem);
        list.add(cancelItem);

        for(ClinicBooking booking: data) {
            if(booking.isBookingSuccess()) {
                successBookings.add(booking);
            } else {
                cancelBookings.add(booking);
            }
        }
        return list;
    }
}
