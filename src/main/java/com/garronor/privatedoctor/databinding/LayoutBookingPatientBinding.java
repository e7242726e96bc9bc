/*
 * Binds one booking row: a ClinicBooking supplies the patient thumbnail, start time, name, a
 * new-or-return visit label and the weixin-dependent visibility and enabled state, while a
 * separate boolean sets whether the radio button is checked. Each setter stores its value, sets
 * its own bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those
 * bits under the lock and updates only the views whose inputs are marked. The static factories
 * build instances, and bind first checks the root view's tag.
 */
package com.garronor.privatedoctor.databinding;

import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class LayoutBookingPatientBinding extends ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = (android.databinding.ViewDataBinding.IncludedLayouts)null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.RadioButton rbPatient;
    @NonNull
    public final android.widget.TextView tvAge;
    @NonNull
    public final android.widget.TextView tvName;
    @Nullable
    private boolean mChecked;
    @Nullable
    private com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking mBooking;

    public LayoutBookingPatientBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings returns seven views by index, and the assignments below fix their roles: 0
        // root, 1 radio button, 2 thumbnail, 3 name, 4 visit-type label, 5 start time, 6 the view
        // hidden for weixin bookings.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.rbPatient = (RadioButton) bindings[1];
        this.rbPatient.setTag(null);
        this.tvAge = (TextView) bindings[4];
        this.tvAge.setTag(null);
        this.tvName = (TextView) bindings[3];
        this.tvName.setTag(null);
        // The root tag ties the view to this binding, and invalidateAll queues the first full bind
        // so that every view has a value before it is shown.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because bit 0x4 alone falls inside both masks that
                // executeBindings checks (0x6 and 0x5), so every view refreshes whatever else was
                // pending.
                mDirtyFlags = 0x4L;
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
        // Routes by variable id: 14 goes to setChecked and 9 to setBooking, while any other id
        // returns false and leaves state unchanged.
        if (14 == variableId) {
            // The cast unboxes into the boolean parameter, so a null variable here throws
            // NullPointerException.
            setChecked((Boolean) variable);
        }
        else if (9 == variableId) {
            setBooking((com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 only passes the 0x5 check in executeBindings, so changing the checked state rebinds
     * the radio button alone.
     */
    public void setChecked(boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public boolean getChecked() {
        return this.mChecked;
    }
    /**
     * Bit 0x2 only passes the 0x6 check. A null booking is accepted and binds null text and false
     * flags to the row.
     */
    public void setBooking(@Nullable com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking Booking) {
        this.mBooking = Booking;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking getBooking() {
        return this.mBooking;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a setter that runs at the same time either
        // lands in this snapshot or leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean Checked = mChecked;
        com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking Booking = mBooking;
        int weixinVisibility = 0;
        String bookingStartTimeString = null;
        String bookingPatientThumbnail = null;
        String bookingPatientName = null;
        String visitTypeText = null;
        boolean bookingIsWeixin = false;

        // 0x6 is the booking bit or the full-refresh bit, so a change to the checked state alone
        // (0x1) skips all booking reads.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean bookingIsNew = false;
            // With a null booking the strings stay null and isNew and isWeixin stay false, so the
            // label becomes the return-visit string, view 6 stays visible and the radio button is
            // disabled.
            if (Booking != null) {
                bookingStartTimeString = Booking.getStartTimeString();
                bookingPatientName = Booking.getPatientName();
                bookingIsNew = Booking.isNew();
                bookingIsWeixin = Booking.isWeixin();
                bookingPatientThumbnail = Booking.getPatientThumbnail();
            }
            // 0x40/0x20 and 0x10/0x8 mark which branch of isNew / isWeixin was taken
            if (bookingIsNew) {
                dirtyFlags = dirtyFlags | 0x40L;
            }
            else {
                dirtyFlags = dirtyFlags | 0x20L;
            }
            if (bookingIsWeixin) {
                dirtyFlags = dirtyFlags | 0x10L;
            }
            else {
                dirtyFlags = dirtyFlags | 0x8L;
            }
            Resources resources = tvAge.getResources();
            visitTypeText = resources.getString(bookingIsNew ? R.string.xr_clinic_new : R.string.xr_clinic_again);
            // weixinVisibility starts at 0, which is View.VISIBLE. Only a weixin booking hides
            // view 6, and it keeps its layout space.
            if (bookingIsWeixin) {
                weixinVisibility = View.INVISIBLE;
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            CommonBindingAdapter.setThumbnail(mboundView2, bookingPatientThumbnail);
            TextViewBindingAdapter.setText(mboundView5, bookingStartTimeString);
            this.mboundView6.setVisibility(weixinVisibility);
            // The radio button is enabled only for weixin bookings, the same case that hides view
            // 6.
            this.rbPatient.setEnabled(bookingIsWeixin);
            TextViewBindingAdapter.setText(this.tvAge, visitTypeText);
            TextViewBindingAdapter.setText(this.tvName, bookingPatientName);
        }
        // Example: after setChecked(true) only 0x1 is pending. 0x1 & 0x6 is 0, so the booking
        // views are untouched, while 0x1 & 0x5 is nonzero, so only the checked state is applied.
        if ((dirtyFlags & 0x5L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.rbPatient, Checked);
        }
    }

    @NonNull
    public static LayoutBookingPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutBookingPatientBinding) DataBindingUtil.inflate(inflater, R.layout.layout_booking_patient, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutBookingPatientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingPatientBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_booking_patient, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutBookingPatientBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingPatientBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag differs from this layout's marker string, including one with a null
        // tag, is rejected with a RuntimeException.
        if (!"layout/layout_booking_patient_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutBookingPatientBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given 0 observed fields, so there is no field change to handle
        // and this returns false.
        return false;
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces this with 0x4.
     */
    private  long mDirtyFlags  = 0xffffffffffffffffL;
}
