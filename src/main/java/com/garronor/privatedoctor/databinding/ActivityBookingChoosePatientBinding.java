/*
 * Binds the activity_booking_choose_patient layout, mapping an ExpandableListView, a footer
 * FrameLayout, a select-all RadioButton, a next button and the root LinearLayout into fields.
 * Instances come from the inflate overloads or from bind, which accepts only a root view tagged
 * for this layout. No variables or observed fields exist, so state is limited to a dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;

public class ActivityBookingChoosePatientBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 4 after the root in slot 0, which is why mapBindings below is asked
        // for 5 slots.
        sViewsWithIds.put(R.id.elv_patients, 1);
        sViewsWithIds.put(R.id.layout_footer_bar, 2);
        sViewsWithIds.put(R.id.rb_select_all, 3);
        sViewsWithIds.put(R.id.btn_next, 4);
    }
    // views
    @NonNull
    public final android.widget.Button btnNext;
    @NonNull
    public final android.widget.ExpandableListView elvPatients;
    @NonNull
    public final android.widget.FrameLayout layoutFooterBar;
    @NonNull
    public final android.widget.RadioButton rbSelectAll;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // runtime
    private long mDirtyFlags = -1;
    /**
     * Generated builders should be created from {@link android.databinding.DataBindingUtil}.
     */
    public ActivityBookingChoosePatientBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below assumes the view with that id in the layout has exactly that widget
        // type.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnNext = (android.widget.Button) bindings[4];
        this.elvPatients = (android.widget.ExpandableListView) bindings[1];
        this.layoutFooterBar = (android.widget.FrameLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared here because bind already checked it before
        // constructing.
        this.mboundView0.setTag(null);
        this.rbSelectAll = (android.widget.RadioButton) bindings[3];
        setRootTag(root);
        // The initial invalidation makes hasPendingBindings return true until the first pass
        // clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag used. Any non-zero value, including the initial -1,
                // counts as pending.
                mDirtyFlags = 0x1L;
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
            // Every variable id is accepted and ignored, since nothing here stores a variable.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags together under the lock keeps a concurrent
            // invalidateAll from being lost between the two steps.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityBookingChoosePatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Each overload without a component falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBookingChoosePatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityBookingChoosePatientBinding)DataBindingUtil.<ActivityBookingChoosePatientBinding>inflate(inflater, R.layout.activity_booking_choose_patient, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBookingChoosePatientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBookingChoosePatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false returns the layout's own root, which
        // bind then checks.
        return bind(inflater.inflate(R.layout.activity_booking_choose_patient, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBookingChoosePatientBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBookingChoosePatientBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag includes the binding name and the layout file
        final Object tag = view.getTag();
        // Any tag other than this layout's string, including null, raises a RuntimeException that
        // shows the tag found.
        if (!"layout/activity_booking_choose_patient_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityBookingChoosePatientBinding(bindingComponent, view);
    }
}
