/*
 * Shows an expandable list with two groups. Group 0 holds bookings, and group 1 holds schedules,
 * taken from the bookingManagerItems entries at the same index. ExpandableAdapter turns
 * group/child pairs into flat rows through findPosition. Each child view type equals its group
 * position, so the group decides both the layout and the binding branch. A group's header row
 * shows only while that group's list has items. Clicks come back to this adapter as a
 * ViewHolderClickListener: tapping a booking's icon starts a chat or a phone call, and tapping a
 * schedule row opens its detail screen.
 */
package com.garronor.privatedoctor.activities.clinic.booking.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.renderscript.Int2;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.clinic.booking.BookingDetailActivity;
import com.garronor.privatedoctor.activities.clinic.booking.BookingManagerItem;
import com.garronor.privatedoctor.activities.common.ExpandableAdapter;
import com.garronor.privatedoctor.activities.worksite.adapter.ViewHolderClickListener;
import com.garronor.privatedoctor.databinding.LayoutBookingAllBinding;
import com.garronor.privatedoctor.databinding.LayoutBookingGroupBinding;
import com.garronor.privatedoctor.databinding.LayoutBookingLastedBinding;
import com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class BookingManagerAdapter extends ExpandableAdapter<BookingManagerAdapter.BookingManagerViewHolder> implements ViewHolderClickListener {

    /**
     * Holds the binding of whichever layout was inflated, so every use must cast mBinding to the
     * binding type that matches the row's view type.
     */
    static class BookingManagerViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding mBinding;

        private ViewHolderClickListener listener;

        public BookingManagerViewHolder(ViewDataBinding binding, ViewHolderClickListener listener) {
            super(binding.getRoot());
            this.mBinding = binding;
            this.listener = listener;
        }

        /**
         * Type 0 wires only the booking icon, to the one-argument callback. Type 1 wires the whole
         * row, to the two-argument callback. Any other type attaches nothing. The listeners read
         * the holder's position at click time, so a recycled holder still reports its current row.
         */
        public void setOnListener(final BookingManagerViewHolder holder, final int type) {
            if (type == TYPE_LASTED_THREE) {
                ((LayoutBookingLastedBinding) mBinding).sdvIsWeixin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onViewHolderClick(holder);
                    }
                });
            } else if (type == TYPE_ALL) {
                mBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onViewHolderClick(holder, mBinding.getRoot());
                    }
                });
            }
        }
    }

    private LayoutInflater mInflater;

    /**
     * These values double as group positions, because getChildViewType returns the group position
     * unchanged.
     */
    private static final int TYPE_LASTED_THREE = 0;

    private static final int TYPE_ALL = 1;

    private Context context;

    private List<BookingManagerItem> bookingManagerItems = new ArrayList<>();

    private List<ClinicBooking> oldBookings = new ArrayList<>();

    private List<ClinicSchedule> oldSchedules = new ArrayList<>();

    @Override
    public int getGroupCount() {
        // Always two groups, even with no data. Empty groups just have no header and no children.
        return 2;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // When the list is not empty it is read by group index, so it needs an entry at index 0
        // for bookings and at index 1 for schedules.
        if (!ValueUtils.isEmpty(bookingManagerItems) && bookingManagerItems.get(groupPosition) != null) {
            if (groupPosition == 0) {
                return bookingManagerItems.get(groupPosition).getBookings().size();
            } else if (groupPosition == 1) {
                return bookingManagerItems.get(groupPosition).getSchedules().size();
            }
        }
        return 0;
    }

    public BookingManagerAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * A non-empty list replaces the field by reference, so later changes to the caller's list show
     * up here without a notify. Null or empty leaves a new empty list in place.
     */
    public void updateData(List<BookingManagerItem> newData) {
        bookingManagerItems = new ArrayList<>();
        if (!ValueUtils.isEmpty(newData)) {
            bookingManagerItems = newData;
        }
        notifyDataSetChanged();
    }

    @Override
    public BookingManagerViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutBookingGroupBinding binding = DataBindingUtil.inflate(mInflater, R.layout.layout_booking_group, parent, false);
        // Header holders get no click listener, so group titles are not clickable.
        return new BookingManagerViewHolder(binding, this);
    }

    @Override
    public void onBindGroupViewHolder(BookingManagerViewHolder holder, int groupPosition) {
        TextView tv = ((LayoutBookingGroupBinding)holder.mBinding).tvBookingGroup;
        // Group 0 gets the latest-bookings title. Every other group gets the all-schedules title.
        tv.setText(groupPosition == 0 ? context.getString(R.string.xr_appoint_3) : context.getString(R.string.xr_appoint_all));
    }

    @Override
    public BookingManagerViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType) {
        BookingManagerViewHolder holder = null;
        if (childViewType == TYPE_LASTED_THREE) {
            LayoutBookingLastedBinding binding = DataBindingUtil.inflate(mInflater, R.layout.layout_booking_lasted, parent, false);
            holder = new BookingManagerViewHolder(binding, this);
        } else if (childViewType == TYPE_ALL) {
            LayoutBookingAllBinding binding = DataBindingUtil.inflate(mInflater, R.layout.layout_booking_all, parent, false);
            holder = new BookingManagerViewHolder(binding, this);
            // Schedule rows are wired once, when the holder is created. Booking rows are wired on
            // every bind instead.
            holder.setOnListener(holder, TYPE_ALL);
        }
        return holder;
    }

    @Override
    public void onBindChildViewHolder(BookingManagerViewHolder holder, int groupPosition, int childPosition) {
        // The view type equals the group position, so group 0 binds a booking and group 1 binds a
        // schedule.
        if (getChildViewType(groupPosition, childPosition) == TYPE_LASTED_THREE) {
            ClinicBooking booking = bookingManagerItems.get(groupPosition).getBookings().get(childPosition);
            LayoutBookingLastedBinding binding = (LayoutBookingLastedBinding) holder.mBinding;
            binding.setBooking(booking);
            ((LayoutBookingLastedBinding)holder.mBinding).tvBookingTime.setText(getBookingDateString(booking.getStartTime(), booking.getPartOfDayString(), booking.getStartTimeString()));
            ((LayoutBookingLastedBinding)holder.mBinding).sdvIsWeixin.setImageResource(booking.isWeixin() ? R.drawable.ic_weixin : R.drawable.ic_phone);
            // Each bind sets the icon listener again, replacing the earlier one. This is harmless
            // because the listener looks up the position only when clicked.
            holder.setOnListener(holder, TYPE_LASTED_THREE);
        } else {
            ClinicSchedule schedule = bookingManagerItems.get(groupPosition).getSchedules().get(childPosition);
            LayoutBookingAllBinding binding = (LayoutBookingAllBinding) holder.mBinding;
            binding.setSchedule(schedule);
            // The schedule day drives both texts: the date string, and the count colour, which is
            // grey for days before today and green for today and later.
            long scheduleTime = schedule.getDay();
            ((LayoutBookingAllBinding) holder.mBinding).tvBookingTime.setText(getScheduleDateString(scheduleTime, schedule.getPartOfDay()));
            ((LayoutBookingAllBinding) holder.mBinding).tvBookingCount.setTextColor(Color.parseColor(TimeUtils.isBeforeToday(scheduleTime) ? "#999999" : "#46CC6B"));
            ((LayoutBookingAllBinding) holder.mBinding).setDisplayArrow(true);
            ((LayoutBookingAllBinding) holder.mBinding).tvBookingHospital.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the today or later template, then fills it with the relative day text plus the part
     * of day, and with the start time. The result is parsed as HTML.
     */
    private Spanned getBookingDateString(long bookingTime, String partOfDay, String startTime) {
        String text;
        int resId = TimeUtils.isToday(bookingTime) ?  R.string.xr_booking_time_today : R.string.xr_booking_time_after_today;
        text = TimeUtils.millisToLifeString4(bookingTime, ApplicationManager.getAccurateCurrentTime()) + partOfDay;
        return Html.fromHtml(context.getString(resId, text, startTime));
    }

    /**
     * Picks one of three templates by whether the day is past, today or later. Each gets the day,
     * the weekday and the part-of-day text, in that order.
     */
    private Spanned getScheduleDateString(long scheduleTime, int part_of_day) {
        int resId  = 0;
        if (TimeUtils.isBeforeToday(scheduleTime)) {
            resId = R.string.xr_booking_before_today;
        } else if(TimeUtils.isToday(scheduleTime)) {
            resId = R.string.xr_booking_today;
        } else {
            resId = R.string.xr_booking_after_today;
        }
        String time = ClinicSchedule.getPartOfDayString(part_of_day);
        String day = TimeUtils.millisToLifeString4(scheduleTime, ApplicationManager.getAccurateCurrentTime());
        String week = TimeUtils.getWeek(scheduleTime, "周");
        return Html.fromHtml(context.getString(resId, day, week, time));
    }

    @Override
    public int getGroupViewType(int groupPosition) {
        // Group 0's header gets flat type -1 and group 1's header gets -2. onCreateGroupViewHolder
        // ignores the type and inflates the same header layout for both.
        return groupPosition;
    }

    @Override
    public boolean isVisibleGroup(int groupPosition) {
        // Reads the entry at this group's index only when the list is non-empty. With an empty
        // list, item stays null and the header is hidden.
        BookingManagerItem item = null;
        if (!ValueUtils.isEmpty(bookingManagerItems)) {
            item = bookingManagerItems.get(groupPosition);
        }
        if (groupPosition == 0) {
            return item != null && !ValueUtils.isEmpty(item.getBookings()) && item.getBookings().size() > 0;
        } else {
            return item != null && !ValueUtils.isEmpty(item.getSchedules()) && item.getSchedules().size() > 0;
        }
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder h) {
        // x is the group and y is the child index. Only group 0 rows wire this callback, so y
        // indexes that group's bookings.
        Int2 position = findPosition(h.getAdapterPosition());
        ClinicBooking booking = bookingManagerItems.get(position.x).getBookings().get(position.y);
        // A WeChat booking opens the patient chat. Any other booking opens the call screen, but
        // only if a phone number is present; otherwise the tap does nothing.
        if (booking.isWeixin()) {
            ChatRoute.startPatientChat(context, booking.getPatientId(), -1L);
        } else {
            if (!ValueUtils.isBlank(booking.getPatientPhone())) {
                context.startActivity(PhoneCallActivity.newIntent(context, booking.getPatientThumbnail(), booking.getPatientPhone(), booking.getPatientName(), booking.getPatientId()));
            }
        }
    }

    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder h, View view) {
        // Only group 1 rows wire this callback, so y indexes the schedules. The chosen schedule's
        // id opens its detail screen.
        Int2 position = findPosition(h.getAdapterPosition());
        ClinicSchedule schedule = bookingManagerItems.get(position.x).getSchedules().get(position.y);
        context.startActivity(BookingDetailActivity.newIntent(context, schedule.getId()));
    }
}
