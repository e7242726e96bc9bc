/*
 * Splits bookings into up to two groups by status and tracks which patients are checked for bulk
 * selection, with one flag for the whole list and one per group. All groups share one
 * LongSparseArray keyed by patient id, so bookings of the same patient share one checked state.
 * Only bookings whose isWeixin() is true can change their checked value. After any change, sync()
 * first recomputes each group's flags from the array and then the body's flags from the groups.
 */
package com.garronor.privatedoctor.activities.clinic.booking;

import android.support.v4.util.LongSparseArray;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 所有的预约患者列表
 */
public class BookingPatientBody {
    /** 全选标志位*/
    private boolean isCheck = false;
    /** 可否点击全选*/
    private boolean isEnable = true;
    /** 预约患者列表，分组*/
    private List<BookingPatientGroup> mBookings = new ArrayList<>();
    /** 选中预约*/
    private LongSparseArray<Boolean> mCheckArray = new LongSparseArray<>();

    /**
     * Status 1 goes to the group created with true and every other status to the other group.
     * Empty groups are left out, so getCount() is 0, 1 or 2 and group 0 may be either kind. Every
     * patient id starts unchecked.
     */
    public BookingPatientBody(List<ClinicBooking> source) {
        BookingPatientGroup bp1 = new BookingPatientGroup(true);
        BookingPatientGroup bp2 = new BookingPatientGroup(false);
        for(ClinicBooking booking : source){
            if(booking.getBookingStatus() == 1){
                bp1.add(booking);
            }else{
                bp2.add(booking);
            }
        }

        if(bp1.getCount()>0){
            mBookings.add(bp1);
        }
        if(bp2.getCount()>0){
            mBookings.add(bp2);
        }

        sync();
    }

    public int getCount(){
        return mBookings.size();
    }

    public BookingPatientGroup getGroup(int position){
        return mBookings.get(position);
    }

    /**
     * Ignored when no group is enabled. Only groups whose flag differs are toggled, and a disabled
     * group ignores its toggle, so after sync() isCheck can still be false when b was true.
     */
    public void check(boolean b){
        if(!isEnable){return;}
        isCheck = b;

        for(BookingPatientGroup bpg : mBookings){
            if(bpg.isCheck != isCheck) bpg.toggle();
        }

        sync();
    }

    /**
     * Group flags are computed first because the body flags are read from them: the body is
     * enabled if any group is enabled, and checked only if every group is checked. With no groups,
     * isEnable ends false and isCheck ends true.
     */
    public void sync(){
        for(BookingPatientGroup bpg : mBookings){
            bpg.sync();
        }

        isEnable = false;
        for(BookingPatientGroup bpg : mBookings){
            isEnable = bpg.isEnable;
            if(isEnable) break;
        }

        isCheck = true;
        for(BookingPatientGroup bpg : mBookings){
            isCheck = bpg.isCheck;
            if(!isCheck) break;
        }
    }

    /**
     * Collects the patient ids whose value is true, in the array's ascending key order.
     */
    public List<Long> getCheckedIds(){
        List<Long> checkedIds = new ArrayList<>();
        Boolean tmpBool;

        for(int i=0; i<mCheckArray.size(); i++){
            tmpBool = mCheckArray.valueAt(i);
            if(tmpBool!=null && tmpBool){
                checkedIds.add(mCheckArray.keyAt(i));
            }
        }

        return checkedIds;
    }

    public void toggle(){
        check(!isCheck);
    }
    public void toggle(int group) {
        getGroup(group).toggle();
        sync();
    }
    public void toggle(int group, int position) {
        getGroup(group).toggle(position);
        sync();
    }
    public boolean isCheck() {
        return isCheck;
    }
    public boolean isEnable() {
        return isEnable;
    }

    public class BookingPatientGroup {
        /** 预约组标志（有效预约／无效预约）*/
        private boolean isBooking = false;
        /** 全选标志位*/
        private boolean isCheck = false;
        /** 可否点击全选*/
        private boolean isEnable = true;
        /** 组内预约集合*/
        private List<ClinicBooking> bookings = new ArrayList<>();

        public BookingPatientGroup(boolean isBooking){
            this.isBooking = isBooking;
        }

        public void add(ClinicBooking booking){
            // Sets the patient's value to false even if an earlier booking of the same patient had
            // set it.
            mCheckArray.put(booking.getPatientId(), false);
            this.bookings.add(booking);
        }

        public int getCount(){
            return bookings.size();
        }

        /**
         * A group is enabled when any of its bookings has isWeixin() true. It is checked only when
         * every booking's patient id is checked, and ids missing from the array count as
         * unchecked.
         */
        public void sync() {
            isEnable = false;
            for(ClinicBooking booking : bookings){
                isEnable = booking.isWeixin();
                if(isEnable) break;
            }

            isCheck = true;
            for(ClinicBooking booking : bookings){
                isCheck = mCheckArray.get(booking.getPatientId(), false);
                if(!isCheck) break;
            }
        }

        /**
         * Flips the group flag but writes it only for isWeixin() bookings; others keep their
         * value, so the next sync() may still report the group as unchecked.
         */
        public void toggle(){
            if(!isEnable){return;}
            isCheck = !isCheck;

            for(ClinicBooking booking : bookings){
                if(booking.isWeixin()){
                    mCheckArray.put(booking.getPatientId(), isCheck);
                }
            }
        }

        /**
         * Flips one patient's value and leaves bookings with isWeixin() false unchanged. The
         * body's toggle(group, position) calls this and then sync(), so the flags are refreshed.
         */
        public void toggle(int position){
            ClinicBooking booking = bookings.get(position);
            if(booking.isWeixin()){
                mCheckArray.put(booking.getPatientId(), !mCheckArray.get(booking.getPatientId()));
            }
        }

        public ClinicBooking get(int position){
            return bookings.get(position);
        }

        public boolean isBooking(){
            return isBooking;
        }
        public boolean isCheck() {
            return isCheck;
        }
        public boolean isEnable() {
            return isEnable;
        }
        public boolean isCheck(int position) {
            return mCheckArray.get(get(position).getPatientId(), false);
        }
    }

}
