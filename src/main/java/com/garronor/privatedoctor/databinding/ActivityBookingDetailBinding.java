/*
 * Binds the activity_booking_detail layout to three variables (a display-arrow flag, a
 * BookingDetailAdapter and a ClinicSchedule) and to an included layout_booking_all binding. Each
 * setter stores its value, sets its own bit in mDirtyFlags and requests a rebind. executeBindings
 * takes the bits under the lock and pushes only the affected values: the adapter to the
 * RecyclerView, the flag and schedule into the include, and one visibility to two views that hide
 * when the schedule has no bookings. invalidateAll, hasPendingBindings and setLifecycleOwner also
 * forward to the include.
 */
package com.garronor.privatedoctor.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.clinic.booking.adapter.BookingDetailAdapter;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

public class ActivityBookingDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The root in slot 0 contains one include, whose binding goes to slot 5. Id-only views
        // fill slots 4, 6 and 7, and the views set in executeBindings take slots 1 to 3, which
        // gives 8 slots.
        sIncludes.setIncludes(0, 
            new String[] {"layout_booking_all"},
            new int[] {5},
            new int[] {R.layout.layout_booking_all});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_toolbar, 4);
        sViewsWithIds.put(R.id.tv_cancel_all_appoint, 6);
        sViewsWithIds.put(R.id.tv_send_message, 7);
    }
    // views
    @Nullable
    public final com.garronor.privatedoctor.databinding.LayoutBookingAllBinding layoutBookingAll;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvAppointDetail;
    @Nullable
    public final View titleToolbar;
    @NonNull
    public final android.widget.TextView tvCancelAllAppoint;
    @NonNull
    public final android.widget.TextView tvContactXiaoxing;
    @NonNull
    public final android.widget.TextView tvSendMessage;
    // variables
    @Nullable
    private boolean mDisplayArrow;
    @Nullable
    private BookingDetailAdapter mAdapter;
    @Nullable
    private ClinicSchedule mSchedule;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    // runtime
    private long mDirtyFlags = -1;
    /**
     * Generated builders should be created from {@link android.databinding.DataBindingUtil}.
     */
    public ActivityBookingDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 declares one observed local field, slot 0, which onFieldChange maps to the
        // included binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.layoutBookingAll = (com.garronor.privatedoctor.databinding.LayoutBookingAllBinding) bindings[5];
        // Makes the included binding a child of this one, so its rebinds run through this binding.
        setContainedBinding(this.layoutBookingAll);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.rvAppointDetail = (android.support.v7.widget.RecyclerView) bindings[1];
        // The three views that executeBindings updates have their layout tags cleared once they
        // are mapped.
        this.rvAppointDetail.setTag(null);
        // The toolbar is mapped only by id and is typed as a plain View.
        this.titleToolbar = (View) bindings[4];
        this.tvCancelAllAppoint = (android.widget.TextView) bindings[6];
        this.tvContactXiaoxing = (android.widget.TextView) bindings[3];
        this.tvContactXiaoxing.setTag(null);
        this.tvSendMessage = (android.widget.TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate-all bit. The setters use 0x2 for the arrow, 0x4 for the
                // adapter and 0x8 for the schedule, and a change reported by the include sets 0x1.
                // Each mask in executeBindings pairs one setter bit with 0x10, so a full
                // invalidation refreshes every bound value.
                mDirtyFlags = 0x10L;
        }
        // Invalidates the include too, so its views are fully rebound in the same pass.
        layoutBookingAll.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, even when this binding's own flags
        // are zero.
        if (layoutBookingAll.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids match the numbers each setter passes to notifyPropertyChanged. An unknown id returns
        // false, and a null value for id 28 throws when unboxed to boolean.
        if (28 == variableId) {
            setDisplayArrow((Boolean) variable);
        }
        else if (2 == variableId) {
            setAdapter((BookingDetailAdapter) variable);
        }
        else if (114 == variableId) {
            setSchedule((ClinicSchedule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDisplayArrow(boolean DisplayArrow) {
        this.mDisplayArrow = DisplayArrow;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Listeners get the same id that setVariable accepts for this property. The two setters
        // below follow the same order of store, flag, notify and rebind.
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public boolean getDisplayArrow() {
        return mDisplayArrow;
    }
    public void setAdapter(@Nullable BookingDetailAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public BookingDetailAdapter getAdapter() {
        return mAdapter;
    }
    public void setSchedule(@Nullable ClinicSchedule Schedule) {
        this.mSchedule = Schedule;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(114);
        super.requestRebind();
    }
    @Nullable
    public ClinicSchedule getSchedule() {
        return mSchedule;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the include so both observe under one lifecycle.
        layoutBookingAll.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only observed field, so any other slot is ignored.
            case 0 :
                return onChangeLayoutBookingAll((com.garronor.privatedoctor.databinding.LayoutBookingAllBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutBookingAll(com.garronor.privatedoctor.databinding.LayoutBookingAllBinding LayoutBookingAll, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Field id 0 from the include sets bit 0x1. No mask below tests that bit, so
                    // it only leads to a pass that ends in executeBindingsOn.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the flags are cleared. A setter running meanwhile sets its bit
        // again and causes another pass, so its value is not lost.
        boolean displayArrow = mDisplayArrow;
        BookingDetailAdapter adapter = mAdapter;
        ClinicSchedule schedule = mSchedule;
        int bookingVisibility = 0;
        boolean scheduleBookingEmpty = false;
        List scheduleBooking = null;

        // This block runs on a schedule change or a full invalidation. For example, setSchedule
        // with a schedule whose booking list ValueUtils.isEmpty reports as empty sets 0x8, which
        // gives View.GONE here, while a non-empty list gives View.VISIBLE.
        if ((dirtyFlags & 0x18L) != 0) {

                // read schedule != null ? schedule.booking : null
                scheduleBooking = (schedule != null) ? schedule.getBooking() : null;


                // read ValueUtils.isEmpty(schedule != null ? schedule.booking : null)
                scheduleBookingEmpty = ValueUtils.isEmpty(scheduleBooking);
            if((dirtyFlags & 0x18L) != 0) {
                if(scheduleBookingEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read ValueUtils.isEmpty(schedule != null ? schedule.booking : null) ? View.GONE : View.VISIBLE
                bookingVisibility = ((scheduleBookingEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Setting only the adapter (0x4) leaves the include and the visibilities untouched,
        // because each block checks its own bit or 0x10.
        if ((dirtyFlags & 0x12L) != 0) {
            this.layoutBookingAll.setDisplayArrow(displayArrow);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.layoutBookingAll.setSchedule(schedule);
            // The container in slot 2 and the contact text share one visibility, so they always
            // show or hide together.
            this.mboundView2.setVisibility(bookingVisibility);
            this.tvContactXiaoxing.setVisibility(bookingVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // The adapter, which may be null, goes to the RecyclerView through
            // CommonBindingAdapter.setAdapter.
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setAdapter(this.rvAppointDetail, adapter);
        }
        // This runs last so the include applies the arrow flag and schedule that were set above in
        // this same pass.
        executeBindingsOn(layoutBookingAll);
    }

    @NonNull
    public static ActivityBookingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBookingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityBookingDetailBinding)DataBindingUtil.<ActivityBookingDetailBinding>inflate(inflater, R.layout.activity_booking_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBookingDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBookingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_booking_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBookingDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBookingDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag includes the binding name and the layout file
        final Object tag = view.getTag();
        // Rejects roots from any other layout before the constructor's slot casts run.
        if (!"layout/activity_booking_detail_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityBookingDetailBinding(bindingComponent, view);
    }
}
