/*
 * Holds references to the views of the layout_clinic_schedule layout: date, type, detail and edit
 * texts plus a guideline, with no data variables and no bound expressions. Every view except the
 * root is located by id through sViewsWithIds, and only the root's tag is cleared. The rebind
 * cycle still runs: invalidateAll sets one dirty bit and executeBindings only clears it, so
 * hasPendingBindings turns false after the first pass. Nothing in this class writes to the views.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class LayoutClinicScheduleBinding extends ViewDataBinding
{
    @NonNull
    public final Guideline guideline;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    public final TextView tvClinicDate;
    @NonNull
    public final TextView tvClinicDetail;
    @NonNull
    public final TextView tvClinicEdit;
    @NonNull
    public final TextView tvClinicType;
    private long mDirtyFlags;
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1 to 5 of the bindings array; slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        LayoutClinicScheduleBinding.sViewsWithIds.put(R.id.tv_clinic_date, 1);
        LayoutClinicScheduleBinding.sViewsWithIds.put(R.id.tv_clinic_type, 2);
        LayoutClinicScheduleBinding.sViewsWithIds.put(R.id.tv_clinic_detail, 3);
        LayoutClinicScheduleBinding.sViewsWithIds.put(R.id.tv_clinic_edit, 4);
        LayoutClinicScheduleBinding.sViewsWithIds.put(R.id.guideline, 5);
    }

    public LayoutClinicScheduleBinding(@NonNull final DataBindingComponent bindingComponent,
                                       @NonNull final View root)
    {
        super(bindingComponent, root, 0);
        // Assigned here since the field has no initializer; -1 is replaced by invalidateAll at the
        // end of the constructor.
        this.mDirtyFlags = -1L;
        // Six slots: the root plus the five views listed in sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, LayoutClinicScheduleBinding.sIncludes,
                LayoutClinicScheduleBinding.sViewsWithIds);
        this.guideline = (Guideline) bindings[5];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvClinicDate = (TextView) bindings[1];
        this.tvClinicDetail = (TextView) bindings[3];
        this.tvClinicEdit = (TextView) bindings[4];
        this.tvClinicType = (TextView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll()
    {
        synchronized (this)
        {
            // The single bit means a refresh is pending; no other bit is used.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Takes and clears the bits under the lock and does nothing more, since no view depends on
     * data.
     */
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized (this)
        {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static LayoutClinicScheduleBinding inflate(@NonNull final LayoutInflater inflater)
    {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutClinicScheduleBinding inflate(@NonNull final LayoutInflater inflater,
                                                      @Nullable final DataBindingComponent bindingComponent)
    {
        return bind(inflater.inflate(R.layout.layout_clinic_schedule, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutClinicScheduleBinding inflate(@NonNull final LayoutInflater inflater,
                                                      @Nullable final ViewGroup root, final boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutClinicScheduleBinding inflate(@NonNull final LayoutInflater inflater,
                                                      @Nullable final ViewGroup root, final boolean attachToRoot,
                                                      @Nullable final DataBindingComponent bindingComponent)
    {
        return (LayoutClinicScheduleBinding) DataBindingUtil.inflate(inflater, R.layout.layout_clinic_schedule, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutClinicScheduleBinding bind(@NonNull final View view)
    {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutClinicScheduleBinding bind(@NonNull final View view,
                                                   @Nullable final DataBindingComponent bindingComponent)
    {
        // Accepts only a view tagged "layout/layout_clinic_schedule_0"; any other tag, including
        // null, throws RuntimeException.
        if (!"layout/layout_clinic_schedule_0".equals(view.getTag()))
        {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new LayoutClinicScheduleBinding(bindingComponent, view);
    }

    /**
     * No observable fields are bound, so a field change never marks anything dirty.
     */
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId)
    {
        return false;
    }

    /**
     * Returns true for any id and ignores the value; no variable is stored, so setting one changes
     * nothing on screen.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable)
    {
        return true;
    }
}
