/*
 * Shows booking groups and their bookings as an expandable RecyclerView list, with one group
 * header per BookingDetailItem and one child row per booking. Clicks on a child's cancel button or
 * contact icon come back to this adapter through ViewHolderClickListener. The adapter maps the
 * flat position to group and child, then either reports the booking id to the
 * OnCancelBookingListener or opens a chat or phone-call screen. Group 0 gets a different header
 * label from any later group.
 */
package com.garronor.privatedoctor.activities.clinic.booking.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.renderscript.Int2;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.clinic.booking.BookingDetailItem;
import com.garronor.privatedoctor.activities.clinic.booking.OnCancelBookingListener;
import com.garronor.privatedoctor.activities.common.ExpandableAdapter;
import com.garronor.privatedoctor.activities.worksite.adapter.ViewHolderClickListener;
import com.garronor.privatedoctor.databinding.LayoutBookingGroupBinding;
import com.garronor.privatedoctor.databinding.LayoutBookingLastedBinding;
import com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class BookingDetailAdapter extends ExpandableAdapter<BookingDetailAdapter.BookingDetailViewHolder>  implements ViewHolderClickListener {

    private static final String TAG = "BookingDetailAdapter";
    private List<BookingDetailItem> itemList;
    private final LayoutInflater mInflater;
    private final Context context;

    private OnCancelBookingListener listener;

    public BookingDetailAdapter(Context context,OnCancelBookingListener listener){
        itemList = new ArrayList<>();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.listener =listener;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * show only after the next call; input that ValueUtils.isEmpty accepts leaves the list empty.
     */
    public void updateData(List<BookingDetailItem> itemList) {
        this.itemList.clear();
        if(!ValueUtils.isEmpty(itemList)) {
            this.itemList.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    @Override
    public BookingDetailViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Only child holders get click listeners. Each holder passes itself to setListener, so a
        // click reports that holder's current adapter position.
        BookingDetailViewHolder holder = new BookingDetailViewHolder(DataBindingUtil.inflate(mInflater, R.layout.layout_booking_lasted,parent,false),this);
        holder.setListener(holder);
        return holder;
    }

    @Override
    public BookingDetailViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Group holders get no view click listeners, so header taps never reach onViewHolderClick.
        return new BookingDetailViewHolder(DataBindingUtil.inflate(mInflater, R.layout.layout_booking_group,parent,false),this);
    }

    @Override
    public void onBindGroupViewHolder(BookingDetailViewHolder holder, int groupPosition) {
        TextView tvBookingGroup = ((LayoutBookingGroupBinding) holder.binding).tvBookingGroup;
        int childNum=itemList.get(groupPosition).getBookings().size();
        // The first label is used for group 0 and the second for any other group, each followed by
        // the child count in parentheses; for example, 3 bookings end the label with (3).
        String str = groupPosition==0 ? "\u6210\u529f\u9884\u7ea6("+childNum+")" : "\u53d6\u6d88\u7684\u9884\u7ea6("+childNum+")";
        tvBookingGroup.setText(str);
    }

    @Override
    public boolean isVisibleGroup(int groupPosition) {
        int childNum=itemList.get(groupPosition).getBookings().size();
        return childNum>0;
    }

    @Override
    public void onBindChildViewHolder(BookingDetailViewHolder holder, int groupPosition, int childPosition) {
        LayoutBookingLastedBinding binding = (LayoutBookingLastedBinding) holder.binding;
        ClinicBooking booking = this.itemList.get(groupPosition).getBookings().get(childPosition);
        binding.setBooking(booking);

        binding.tvBookingTime.setText(booking.getStartTimeString());

        binding.sdvIsWeixin.setImageResource(booking.isWeixin() ? R.drawable.ic_weixin : R.drawable.ic_phone);
        binding.tvCancelAppoint.setVisibility(View.VISIBLE);
        // The cancel view is always visible but enabled only when the booking succeeded and is
        // cancelable; the click handler checks isCancelable again before reporting.
        binding.tvCancelAppoint.setEnabled(booking.isBookingSuccess() && booking.isCancelable());
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A group position equal to the item count yields 0 children instead of reading past the
        // list.
        if(groupPosition==itemList.size()){
            return 0;
        }else{
            return this.itemList.get(groupPosition).getBookings().size();
        }
    }

    @Override
    public int getGroupCount() {
        return this.itemList.size();
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupViewType(int groupPosition) {
        return groupPosition;
    }



    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder holder) {

    }

    private void doCancelBooking(List<Long> appointId){
        listener.onCancelBooking(appointId);
    }

    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder holder, View view) {
        // findPosition turns the flat adapter position into x as the group index and y as the
        // child index within that group.
        Int2 position = findPosition(holder.getAdapterPosition());
        ClinicBooking booking = this.itemList.get(position.x).getBookings().get(position.y);

        switch (view.getId()) {
            case R.id.tv_cancel_appoint:
                // Wraps the single booking id in a list, logs the event and hands the list to the
                // listener; nothing happens when the booking cannot be cancelled.
                if(booking != null && booking.isCancelable()) {
                    EventLogUtil.getInstance().activityEventLog("AppointmentCancel");
                    ArrayList<Long> id = new ArrayList<>();
                    id.add(booking.getId());
                    doCancelBooking(id);
                }
                break;
            case R.id.sdv_is_weixin:
                // Bookings with isWeixin() true open the patient chat with -1 as the last
                // argument. Others open the phone-call screen only when ValueUtils.isBlank rejects
                // the phone number.
                if(booking.isWeixin()){
                    ChatRoute.startPatientChat(context, booking.getPatientId(), -1L);
                }else {
                    if(!ValueUtils.isBlank(booking.getPatientPhone())) {
                        context.startActivity(PhoneCallActivity.newIntent(context, booking.getPatientThumbnail(), booking.getPatientPhone(), booking.getPatientName(), booking.getPatientId()));
                    }
                }
                break;
            default:

                break;
        }
    }

    class BookingDetailViewHolder extends RecyclerView.ViewHolder{

        /**
         * Kept as the generic binding type so one holder class serves both layouts; each binder
         * casts it to the layout it expects.
         */
        private final ViewDataBinding binding;

        private ViewHolderClickListener listener;

        public BookingDetailViewHolder(ViewDataBinding binding,ViewHolderClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }

        /**
         * Casts the binding to the child layout, so it must only be called on holders inflated
         * from layout_booking_lasted. Each click passes this holder and the clicked view to the
         * adapter.
         */
        public void setListener(
                final BookingDetailViewHolder holder) {
            final LayoutBookingLastedBinding lastedBinding = (LayoutBookingLastedBinding) holder.binding;
            lastedBinding.tvCancelAppoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookingDetailViewHolder.this.listener.onViewHolderClick(holder, lastedBinding.tvCancelAppoint);
                }
            });
            lastedBinding.sdvIsWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookingDetailViewHolder.this.listener.onViewHolderClick(holder, lastedBinding.sdvIsWeixin);
                }
            });
        }
    }

}
