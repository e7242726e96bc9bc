/*
 * Binds a patient-group row: a BookingPatientGroup sets whether the radio button is checked and
 * enabled, and its count is formatted into either a success or a cancel string, chosen by the
 * group's booking flag. setGroup stores the group, sets bit 0x1 and requests a rebind.
 * executeBindings takes and clears the pending bits under the lock. It then derives the branch
 * bits 0x8 or 0x4 so that only the string to be shown is formatted, and writes the text and radio
 * state. The static factories build instances after checking the root view's tag.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class LayoutBookingPatientGroupBinding extends ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = (android.databinding.ViewDataBinding.IncludedLayouts)null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.RadioButton rbPatient;
    @Nullable
    private com.garronor.privatedoctor.activities.clinic.booking.BookingPatientBody.BookingPatientGroup mGroup;

    public LayoutBookingPatientGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three views come back by index: 0 root, 1 radio button, 2 the text that shows the
        // formatted count.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rbPatient = (RadioButton) bindings[1];
        this.rbPatient.setTag(null);
        setRootTag(root);
        // invalidateAll queues the first full bind so that the text and radio state are set before
        // the row is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. It falls inside mask 0x3, so every view is rebound
                // whatever was pending before.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 47 is handled, and any other id returns false without touching state.
        if (47 == variableId) {
            setGroup((com.garronor.privatedoctor.activities.clinic.booking.BookingPatientBody.BookingPatientGroup) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null group is accepted: it binds false for check and enable, and the cancel string is
     * formatted with a count of 0.
     */
    public void setGroup(@Nullable com.garronor.privatedoctor.activities.clinic.booking.BookingPatientBody.BookingPatientGroup Group) {
        this.mGroup = Group;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Nullable
    public com.garronor.privatedoctor.activities.clinic.booking.BookingPatientBody.BookingPatientGroup getGroup() {
        return this.mGroup;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under one lock, so a concurrent setGroup is either seen in
        // this pass or keeps its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garronor.privatedoctor.activities.clinic.booking.BookingPatientBody.BookingPatientGroup group = mGroup;
        boolean booleanBooking = false;
        boolean groupIsEnable = false;
        boolean groupIsCheck = false;
        String bookingSuccessText = null;
        String bookingCancelText = null;
        String groupText = null;

        // 0x3 covers the group bit and the full-refresh bit. When neither is set nothing below
        // runs, since 0x8 and 0x4 are only added inside this block.
        if ((dirtyFlags & 0x3L) != 0) {
            if(group != null) {
                // read group.booking
                booleanBooking = group.isBooking();
                // read group.enable
                groupIsEnable = group.isEnable();
                // read group.check
                groupIsCheck = group.isCheck();
            }
            // 0x8L selects the success text, 0x4L the cancel text
            if((booleanBooking)) {
                    dirtyFlags = dirtyFlags | 0x8L;
            }
            else {
                    dirtyFlags = dirtyFlags | 0x4L;
            }
        }

        // Only the string that groupText will pick is formatted. Example: isBooking() true and
        // getCount() 3 add 0x8, so only booking_success is formatted with 3 and bookingCancelText
        // stays null.
        if ((dirtyFlags & 0xcL) != 0) {
            int groupCount = 0;
            if(group != null) {
                // read group.count
                groupCount = group.getCount();
            }
            if ((dirtyFlags & 0x8L) != 0) {
                bookingSuccessText = mboundView2.getResources().getString(R.string.booking_success, Integer.valueOf(groupCount));
            }
            if ((dirtyFlags & 0x4L) != 0) {
                bookingCancelText = mboundView2.getResources().getString(R.string.booking_cancel, Integer.valueOf(groupCount));
            }
        }

        if (((dirtyFlags) & 0x3L) != 0) {
            // booleanBooking chooses the same branch that set 0x8 or 0x4, so the string picked
            // here is always the one formatted above.
            groupText = ((booleanBooking) ? (bookingSuccessText) : (bookingCancelText));
            TextViewBindingAdapter.setText(this.mboundView2, groupText);
            CompoundButtonBindingAdapter.setChecked(this.rbPatient, groupIsCheck);
            // The enabled state comes straight from the group and does not depend on the booking
            // flag.
            this.rbPatient.setEnabled(groupIsEnable);
        }
    }

    @NonNull
    public static LayoutBookingPatientGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingPatientGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutBookingPatientGroupBinding) DataBindingUtil.inflate(inflater,
                R.layout.layout_booking_patient_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutBookingPatientGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingPatientGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_booking_patient_group, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutBookingPatientGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingPatientGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag differs from this layout's marker string, including a null tag, makes
        // bind throw a RuntimeException.
        if (!"layout/layout_booking_patient_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutBookingPatientGroupBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, since the super constructor gets 0, so this always
        // returns false.
        return false;
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows this to 0x2.
     */
    private  long mDirtyFlags  = 0xffffffffffffffffL;
}
