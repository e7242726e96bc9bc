/*
 * Binds a row view to a nullable ClinicSchedule and a display-arrow flag. Each setter stores its
 * value, sets its own dirty bit (1 for the arrow, 2 for the schedule), notifies the property and
 * requests a rebind; invalidateAll sets bit 4. executeBindings takes and clears the bits under the
 * lock and refreshes only the group whose mask matches: the arrow view, or the schedule texts and
 * the two views driven by isBookingExist. Views that have ids but no bindings are exposed as
 * fields, and binding never touches them.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class LayoutBookingAllBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_booking_time, 7);
        sViewsWithIds.put(R.id.view_divider, 8);
    }
    @NonNull
    public final ImageView ivArrowRight;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    @NonNull
    public final TextView tvBookingCount;
    @NonNull
    public final TextView tvBookingHospital;
    @NonNull
    public final TextView tvBookingState;
    @NonNull
    public final TextView tvBookingTime;
    @NonNull
    public final View viewDivider;
    @Nullable
    private boolean mDisplayArrow;
    @Nullable
    private ClinicSchedule mSchedule;
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 4.
     */
    private long mDirtyFlags = -1L;

    public LayoutBookingAllBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects nine views; bindings[7] and bindings[8] are the id-only views, which is why
        // their tags are not cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivArrowRight = (ImageView)bindings[6];
        this.ivArrowRight.setTag(null);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView)bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout)bindings[3];
        this.mboundView3.setTag(null);
        this.tvBookingCount = (TextView)bindings[4];
        this.tvBookingCount.setTag(null);
        this.tvBookingHospital = (TextView)bindings[1];
        this.tvBookingHospital.setTag(null);
        this.tvBookingState = (TextView)bindings[5];
        this.tvBookingState.setTag(null);
        this.tvBookingTime = (TextView)bindings[7];
        this.viewDivider = (View)bindings[8];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 4 appears in both masks (5 and 6), so one full refresh redoes both the arrow
            // view and the schedule views.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 28 maps to the arrow flag and id 114 to the schedule; any other id returns false and
        // stores nothing.
        if(28 == variableId) {
            // A null value here throws NullPointerException on unboxing, because the setter takes
            // a primitive boolean.
            this.setDisplayArrow((Boolean)variable);
        } else if(114 == variableId) {
            this.setSchedule((ClinicSchedule)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setDisplayArrow(boolean arrowStatus) {
        this.mDisplayArrow = arrowStatus;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(28);
        // Only requests a rebind; the view itself changes later, in executeBindings.
        super.requestRebind();
    }

    public boolean getDisplayArrow() {
        return this.mDisplayArrow;
    }

    public void setSchedule(@Nullable ClinicSchedule Schedule) {
        this.mSchedule = Schedule;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(114);
        super.requestRebind();
    }

    @Nullable
    public ClinicSchedule getSchedule() {
        return this.mSchedule;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean mDisplayArrow = this.mDisplayArrow;
        ClinicSchedule mSchedule = this.mSchedule;
        int bookingCount = 0;
        // Mask 5 is bit 1 or bit 4 (arrow or full refresh), and mask 6 is bit 2 or bit 4 (schedule
        // or full refresh). For example, after setSchedule alone the flags are 2, so only the
        // schedule block runs and the arrow view is left as it was.
        long dirtyFlagsAnd1 = dirtyFlags & 5L;
        long dirtyFlagsAnd2 = dirtyFlags & 6L;

        boolean booking = false;

        String bookingCountStr = null;
        String statusText = null;
        String hospitalName = null;
        if(dirtyFlagsAnd2 != 0L) {

            // With a null schedule the defaults stand: count 0, null texts and booking false.
            if(mSchedule != null) {
                bookingCount = mSchedule.getBookingCount();
                statusText = mSchedule.getStatueText();
                booking = mSchedule.isBookingExist();
                hospitalName = mSchedule.getAddress();
            }

            // Always produces a string, so a null schedule shows "0" in the count view rather than
            // clearing it.
            bookingCountStr = String.valueOf(bookingCount);
        }

        if(dirtyFlagsAnd1 != 0L) {
            CommonBindingAdapter.setVisible(this.ivArrowRight, mDisplayArrow);
        }

        if(dirtyFlagsAnd2 != 0L) {
            // The two views receive opposite values of booking, so they are always switched as a
            // pair.
            CommonBindingAdapter.setVisible(this.mboundView2, !booking);
            CommonBindingAdapter.setVisible(this.mboundView3, booking);
            TextViewBindingAdapter.setText(this.tvBookingCount, bookingCountStr);
            TextViewBindingAdapter.setText(this.tvBookingHospital, hospitalName);
            TextViewBindingAdapter.setText(this.tvBookingState, statusText);
        }

    }

    @NonNull
    public static LayoutBookingAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutBookingAllBinding)DataBindingUtil.inflate(inflater, R.layout.layout_booking_all, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutBookingAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_booking_all, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static LayoutBookingAllBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingAllBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if(!"layout/layout_booking_all_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new LayoutBookingAllBinding(bindingComponent, view);
        }
    }
}
