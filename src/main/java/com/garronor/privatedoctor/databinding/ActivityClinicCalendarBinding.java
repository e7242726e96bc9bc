/*
 * Binds the activity_clinic_calendar layout: a root LinearLayout, an included layout_clinic_head
 * and a ClinicMonthView exposed as cmvCalendar. The only bound variable is a Clinic, which is not
 * shown here but handed on to the head's binding. setClinic sets flag 0x1 and asks for a rebind.
 * executeBindings passes the Clinic to headBinding and then runs headBinding's pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner all pass their calls on to headBinding
 * as well.
 */
package com.garronor.privatedoctor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.R;

public class ActivityClinicCalendarBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 for the root, 1 for the head include and 2 for the calendar view.
        // setIncludes(0, ...) places the include directly inside the root.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_clinic_head"},
            new int[] {1},
            new int[] {R.layout.layout_clinic_head});
        // Only the calendar view is found by id. It receives no bound value.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cmv_calendar, 2);
    }
    // views
    @NonNull
    public final com.garronor.privatedoctor.customview.clinic.ClinicMonthView cmvCalendar;
    /**
     * The root view in slot 0. Its tag is cleared after mapping.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;
    // variables
    @Nullable
    private Clinic mClinic;
    // state fields
    private long mDirtyFlags = -1L;
    /**
     * Private, so callers reach the head only through setClinic on this binding.
     */
    @Nullable
    private final com.garronor.privatedoctor.databinding.LayoutClinicHeadBinding headBinding;

    public ActivityClinicCalendarBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observed fields. Unlike the weekly binding, changes in headBinding never reach
        // onFieldChange, which always returns false here.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.cmvCalendar = (com.garronor.privatedoctor.customview.clinic.ClinicMonthView) bindings[2];
        this.headBinding = (com.garronor.privatedoctor.databinding.LayoutClinicHeadBinding) bindings[1];
        // Registering the contained binding ties the head to this binding, even though no field
        // change is observed from it.
        setContainedBinding(this.headBinding);
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 meets the 0x3 mask, so the next pass hands the Clinic to headBinding again.
                mDirtyFlags = 0x2L;
        }
        headBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the head counts as pending here, even when this binding's own flags are
        // clear.
        if (headBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 18 is accepted. Any other id returns false and leaves mClinic unchanged.
        boolean variableSet = true;
            // 18: clinic variable id
            if (18 == variableId) {
                setClinic((Clinic) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setClinic(@Nullable Clinic Clinic) {
        this.mClinic = Clinic;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 18 are told first. The rebind then runs later, not inside this
        // call.
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public Clinic getClinic() {
        return mClinic;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.headBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no child change can set a flag here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing together under the lock keeps bits that are set during this
            // pass for the next pass.
            mDirtyFlags = 0;
        }
        // mClinic
        com.garronor.doctor.provider.dal.pojo.clinic.Clinic clinic = mClinic;

        // 0x3 covers a new Clinic and a full invalidate. A null Clinic is passed through
        // unchanged, and headBinding decides what to show for it.
        if ((dirtyFlags & 0x3L) != 0) {

            this.headBinding.setClinic(clinic);
        }
        // This always runs, so a head whose own flags were set elsewhere is still rebound in this
        // pass.
        executeBindingsOn(headBinding);
    }
    @NonNull
    public static ActivityClinicCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityClinicCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityClinicCalendarBinding>inflate(inflater, R.layout.activity_clinic_calendar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityClinicCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityClinicCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_clinic_calendar, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityClinicCalendarBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityClinicCalendarBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of activity_clinic_calendar passes. Any other view throws with the tag it
        // carries.
        if (!"layout/activity_clinic_calendar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityClinicCalendarBinding(bindingComponent, view);
    }
   /* flag mapping
        flag 0 (0x1L): clinic
        flag 1 (0x2L): null
    flag mapping end*/
}
