/*
 * Exposes the patient tab's grid view so callers can configure it after inflating or binding the
 * layout. The binding feeds no data into the grid, and rebinds only clear a single pending flag.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.view.NestedVerticalGridView;

/**
 * Binds layout_patient_navigation: the patient tab's grid of navigation cells. No variables.
 */
public class LayoutPatientNavigationBinding extends ViewDataBinding {
    @NonNull
    public final NestedVerticalGridView rvNavigation;
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public LayoutPatientNavigationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A one-slot array is enough, because the grid is the root itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        // The grid is the layout's root view, so it sits in slot 0.
        this.rvNavigation = (NestedVerticalGridView) bindings[0];
        // Clears the tag mapBindings read; the root tag is then set by setRootTag below.
        this.rvNavigation.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable exists, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to bind; clearing the flag completes the rebind.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static LayoutPatientNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The explicit type argument fixes the result type of the generic inflate call.
        return DataBindingUtil.<LayoutPatientNavigationBinding>inflate(inflater, R.layout.layout_patient_navigation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientNavigationBinding bind(@NonNull View view) {
        // A root from another layout, or one without a tag, throws here.
        if (!"layout/layout_patient_navigation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientNavigationBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
