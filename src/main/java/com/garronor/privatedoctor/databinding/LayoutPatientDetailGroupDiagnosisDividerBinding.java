/*
 * Wraps the divider layout, which exposes no views and takes no variables. The class exists so the
 * divider can be inflated or bound like the other rows. Its invalidation and rebinding only raise
 * and clear a single flag.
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

/** Binds the layout_patient_detail_group_diagnosis_divider layout: the divider before the diagnosis option, bound to no variable. */
public class LayoutPatientDetailGroupDiagnosisDividerBinding extends ViewDataBinding {

    /**
     * Any nonzero value counts as pending. The constructor's invalidateAll sets the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public LayoutPatientDetailGroupDiagnosisDividerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A one-slot array holds just the root, because the divider has no other bound views.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        // Stores the binding on the root so it can be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag the divider has.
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
        // There are no variables, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all that rebinding does here.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static LayoutPatientDetailGroupDiagnosisDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_patient_detail_group_diagnosis_divider, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientDetailGroupDiagnosisDividerBinding bind(@NonNull View view) {
        // The divider's root must carry this tag; any other tag, or no tag, throws.
        if (!"layout/layout_patient_detail_group_diagnosis_divider_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientDetailGroupDiagnosisDividerBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
