/*
 * Binds the fragment_booking layout to four variables: a date, its lower and upper bounds, and the
 * adapter for the rvRooms list. Each setter sets one dirty bit (0x1 date, 0x2 minDate, 0x4
 * maxDate, 0x8 adapter) and requests a rebind, while invalidateAll sets 0x10 for a full refresh.
 * executeBindings takes a snapshot of the bits and derives the date label and the two enable
 * states only when their inputs changed. It then writes each view whose mask overlaps the
 * snapshot. Dates are plain long values, and dateBeforeMax adds one day in milliseconds.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;

public class FragmentBookingBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * layout_loading is the only view looked up by id, into slot 5. The other views are found
     * through their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_loading, 5);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout layoutLoading;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvRooms;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvNextDay;
    @NonNull
    public final android.widget.TextView tvPreDay;
    // variables
    @Nullable
    private long mMaxDate;
    @Nullable
    private long mMinDate;
    @Nullable
    private long mDate;
    @Nullable
    private com.garronor.privatedoctor.activities.clinic.ClinicBookingDialog.RoomAdapter mAdapter;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x10.
     */
    private long mDirtyFlags = -1L;

    public FragmentBookingBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // This view was found by id, so it carries no binding tag to clear.
        this.layoutLoading = (android.widget.FrameLayout) bindings[5];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvRooms = (android.support.v7.widget.RecyclerView) bindings[4];
        this.rvRooms.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[2];
        this.tvDate.setTag(null);
        this.tvNextDay = (android.widget.TextView) bindings[3];
        this.tvNextDay.setTag(null);
        this.tvPreDay = (android.widget.TextView) bindings[1];
        this.tvPreDay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings (0x17, 0x18, 0x10, 0x11), so this
                // one bit makes every view be written.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes each id to the setter that passes the same id to notifyPropertyChanged; any other id
     * returns false. The three date ids cast to Long and unbox, so a null value throws
     * NullPointerException and another boxed type, such as an Integer, throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (23 == variableId) {
            setDate((long) variable);
        }
        else if (78 == variableId) {
            setMinDate((long) variable);
        }
        else if (75 == variableId) {
            setMaxDate((long) variable);
        }
        else if (2 == variableId) {
            setAdapter((com.garronor.privatedoctor.activities.clinic.ClinicBookingDialog.RoomAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDate(long date) {
        this.mDate = date;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers hear of the change before the scheduled rebind has updated the views.
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public long getDate() {
        return mDate;
    }
    public void setMinDate(long MinDate) {
        this.mMinDate = MinDate;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }
    public long getMinDate() {
        return mMinDate;
    }
    public void setMaxDate(long MaxDate) {
        this.mMaxDate = MaxDate;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    public long getMaxDate() {
        return mMaxDate;
    }
    public void setAdapter(@Nullable com.garronor.privatedoctor.activities.clinic.ClinicBookingDialog.RoomAdapter Adapter) {
        // A null adapter is also stored, and it is handed to CommonBindingAdapter.setAdapter on
        // the next pass that includes bit 0x8.
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public com.garronor.privatedoctor.activities.clinic.ClinicBookingDialog.RoomAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so a setter that runs mid-pass
            // keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long date = mDate;
        long minDate = mMinDate;
        com.garronor.privatedoctor.activities.clinic.ClinicBookingDialog.RoomAdapter adapter = mAdapter;
        long maxDate = mMaxDate;
        // Each of these locals stays at its default unless its inputs are dirty. Each one is read
        // only under the same mask that computed it, so a default never reaches a view.
        java.lang.String tvDateAndroidStringDateAndWeekDate = null;
        boolean dateInRange = false;
        boolean dateBeforeMax = false;

        // 0x17 groups the date, both bounds and a full refresh. Changing only the adapter (0x8)
        // skips all of the date work.
        if ((dirtyFlags & 0x17L) != 0) {


                // The label depends only on date, so a change to minDate or maxDate alone leaves
                // the text untouched.
                if ((dirtyFlags & 0x11L) != 0) {
                        // read com.landelin.hippo.utils.ValueUtils.dateAndWeek(date)
                        tvDateAndroidStringDateAndWeekDate = com.landelin.hippo.utils.ValueUtils.dateAndWeek(date);
                }
                // Example: setMaxDate alone gives 0x4. That fails the 0x11 test above but passes
                // this one, so both enable states are recomputed against the new bound while the
                // label is kept.
                if ((dirtyFlags & 0x17L) != 0) {
                        // read com.landelin.hippo.utils.ValueUtils.isLeftInside(date, minDate, maxDate)
                        dateInRange = com.landelin.hippo.utils.ValueUtils.isLeftInside(date, minDate, maxDate);
                        // The next day must fall before maxDate, as the click handler asks.
                        dateBeforeMax = date + 24 * 60 * 60 * 1000L < maxDate;
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

                // Runs on an adapter change or a full refresh. Because every setAdapter call marks
                // the bit, passing the same adapter again still re-applies it.
                com.garronor.privatedoctor.binding.CommonBindingAdapter.setAdapter(this.rvRooms, adapter);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Spacing comes from the clinic_space_line dimension, converted to pixels, and is set
            // only on a full refresh.
            com.garronor.privatedoctor.binding.RecyclerViewAdapter.setVerticalSpace(this.rvRooms, this.rvRooms.getResources().getDimension(R.dimen.clinic_space_line));
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Written only when the date or a full refresh is dirty, which is the same mask under
            // which the label was computed.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, tvDateAndroidStringDateAndWeekDate);
        }
        if ((dirtyFlags & 0x17L) != 0) {
            // Example: date 0 with maxDate 86,400,000 gives 0 + 86,400,000 < 86,400,000, which is
            // false, so tvNextDay is disabled; a maxDate of 86,400,001 enables it. The 1000L
            // operand makes the one-day product a long.
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setEnable(this.tvNextDay, dateBeforeMax);
            // The next-day arrow checks the upper bound; the previous-day arrow uses the range check.
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setEnable(this.tvPreDay, dateInRange);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }
    // Static Methods
    @NonNull
    public static FragmentBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentBookingBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.fragment_booking, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentBookingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then binds through the tag check below.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.fragment_booking, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentBookingBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBookingBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag names another layout, or has no tag, throws instead of being bound.
        if (!"layout/fragment_booking_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBookingBinding(bindingComponent, view);
    }
}
