/*
 * Binds one ClinicSchedule to a row of text views. It shows the clinic name and address, picks a
 * status label from the schedule status, and shows either the schedule-fee view or the booking-fee
 * view depending on that status. setSchedule stores the schedule, sets dirty bit 0x1 and asks for
 * a rebind. executeBindings later snapshots and clears the dirty bits and pushes the derived
 * values to the views. Bit 0x2 marks a full refresh from invalidateAll, which the constructor
 * calls, so the first pass fills every bound view even before any schedule is set.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.ValueUtils;

public class LayoutClinicPlanItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the two views that carry no expression to slots 6 and 7 of the bindings
     * array, so mapBindings finds them by id instead of by binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_plan_date, 6);
        sViewsWithIds.put(R.id.tv_plan_week_date, 7);
    }
    // views
    @NonNull
    public final TextView tvAddress;
    @NonNull
    public final TextView tvBookingFee;
    @NonNull
    public final TextView tvClinicName;
    @NonNull
    public final TextView tvPlanDate;
    @NonNull
    public final TextView tvPlanStatus;
    @NonNull
    public final TextView tvPlanWeekDate;
    @NonNull
    public final TextView tvScheduleFee;
    // variables
    private ClinicSchedule mSchedule;

    /**
     * Bit 0x1 means the schedule changed and bit 0x2 means a full refresh; it is read and written
     * only under synchronized(this). The starting value of -1 is replaced by invalidateAll at the
     * end of the constructor.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public LayoutClinicPlanItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills an 8-slot array: slot 0 is the root, slots 1 to 5 are the views with expressions,
        // and slots 6 and 7 are the views located through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddress = (TextView) bindings[3];
        this.tvAddress.setTag(null);
        this.tvBookingFee = (TextView) bindings[5];
        this.tvBookingFee.setTag(null);
        this.tvClinicName = (TextView) bindings[2];
        this.tvClinicName.setTag(null);
        // Found by id rather than by tag, so its tag is not cleared; the same holds for
        // tvPlanWeekDate below.
        this.tvPlanDate = (TextView) bindings[6];
        this.tvPlanStatus = (TextView) bindings[1];
        this.tvPlanStatus.setTag(null);
        this.tvPlanWeekDate = (TextView) bindings[7];
        this.tvScheduleFee = (TextView) bindings[4];
        this.tvScheduleFee.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit and schedules the first pass, so a row with no schedule still
        // receives the status-0 defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing, so a pending 0x1 is folded into the full refresh; 0x2 alone
        // already passes every 0x3 check in executeBindings.
        synchronized(this) {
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
            return false;
        }
    }

    /**
     * Routes variable id 114 to setSchedule and returns false for any other id, so the caller can
     * tell the variable does not belong to this layout. A non-ClinicSchedule value for id 114
     * fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (114 == variableId) {
            setSchedule((ClinicSchedule) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSchedule(@Nullable ClinicSchedule Schedule) {
        this.mSchedule = Schedule;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property change is fired before the rebind is requested; no view is touched here, only
        // in the next executeBindings pass.
        notifyPropertyChanged(114);
        super.requestRebind();
    }
    @Nullable
    public ClinicSchedule getSchedule() {
        return mSchedule;
    }

    /**
     * No observable fields are bound, so a field change never marks anything dirty here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the bits under the lock, so a setSchedule that arrives during this
        // pass sets a fresh bit and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ClinicSchedule schedule = mSchedule;
        int scheduleScheduleStatus = 0;
        boolean scheduleScheduleStatusEq1 = false;
        boolean scheduleScheduleStatusEq0 = false;
        java.lang.String scheduleAddress = null;
        boolean isEmptyScheduleAddress = false;
        java.lang.String scheduleClinicName = null;
        java.lang.String planStatusText = null;
        int scheduleFeeVisibility = 0;
        int bookingFeeVisibility = 0;
        int addressVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {

                // A null schedule leaves status 0 and a null address and clinic name, so it
                // renders like a status-0 schedule with empty texts.
                if (schedule != null) {
                    // read Schedule.scheduleStatus
                    scheduleScheduleStatus = schedule.getScheduleStatus();
                    // read Schedule.address
                    scheduleAddress = schedule.getAddress();
                    // read Schedule.clinicName
                    scheduleClinicName = schedule.getClinicName();
                }


                // read Schedule.scheduleStatus == 1
                scheduleScheduleStatusEq1 = (scheduleScheduleStatus) == (1);
                // read Schedule.scheduleStatus == 0
                scheduleScheduleStatusEq0 = (scheduleScheduleStatus) == (0);
                // read ValueUtils.isEmpty(Schedule.address)
                isEmptyScheduleAddress = ValueUtils.isEmpty(scheduleAddress);
            // These extra bits go only into the local copy and record which branch of each
            // condition applies; they never reach mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(scheduleScheduleStatusEq0) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isEmptyScheduleAddress) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


            // read Schedule.scheduleStatus == 0 ? R.string.clinic_schedule : R.string.clinic_booking
            planStatusText = scheduleScheduleStatusEq0 ? tvPlanStatus.getResources().getString(R.string.clinic_schedule) : tvPlanStatus.getResources().getString(R.string.clinic_booking);
            // read Schedule.scheduleStatus == 0 ? View.VISIBLE : View.GONE
            scheduleFeeVisibility = scheduleScheduleStatusEq0 ? View.VISIBLE : View.GONE;
            // read Schedule.scheduleStatus == 0 ? View.GONE : View.VISIBLE
            bookingFeeVisibility = scheduleScheduleStatusEq0 ? View.GONE : View.VISIBLE;
            // read ValueUtils.isEmpty(Schedule.address) ? View.GONE : View.VISIBLE
            addressVisibility = isEmptyScheduleAddress ? View.GONE : View.VISIBLE;
        }
        // Runs when the schedule changed or a full refresh is pending. Example: status 0 gives the
        // clinic_schedule label, schedule fee VISIBLE and booking fee GONE. Status 1 gives
        // clinic_booking, schedule fee GONE, booking fee VISIBLE and an enabled label. Status 2
        // looks like 1 but leaves the label disabled. An address for which ValueUtils.isEmpty is
        // true is hidden with GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvAddress, scheduleAddress);
            this.tvAddress.setVisibility(addressVisibility);
            this.tvBookingFee.setVisibility(bookingFeeVisibility);
            TextViewBindingAdapter.setText(this.tvClinicName, scheduleClinicName);
            // Enabled only for a status of exactly 1, while the label text only separates 0 from
            // every other value.
            this.tvPlanStatus.setEnabled(scheduleScheduleStatusEq1);
            TextViewBindingAdapter.setText(this.tvPlanStatus, planStatusText);
            this.tvScheduleFee.setVisibility(scheduleFeeVisibility);
        }
    }

    /**
     * Uses the default binding component; the four-argument form inflates through DataBindingUtil
     * and may attach the row to root.
     */
    @NonNull
    public static LayoutClinicPlanItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutClinicPlanItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutClinicPlanItemBinding) DataBindingUtil.inflate(inflater, R.layout.layout_clinic_plan_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutClinicPlanItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then binds the detached view.
     */
    @NonNull
    public static LayoutClinicPlanItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_clinic_plan_item, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutClinicPlanItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutClinicPlanItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag equals "layout/layout_clinic_plan_item_0"; any other tag,
        // including null, throws RuntimeException.
        if (!"layout/layout_clinic_plan_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutClinicPlanItemBinding(bindingComponent, view);
    }
}
