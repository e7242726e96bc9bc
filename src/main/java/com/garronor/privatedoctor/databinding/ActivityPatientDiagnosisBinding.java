/*
 * Binds the patient diagnosis layout: a root LinearLayout holding a RecyclerView, which gets
 * vertical item spacing equal to the divider_height dimension. An instance comes from the static
 * inflate and bind methods, and the constructor maps the views and calls invalidateAll. The queued
 * rebind then runs executeBindings, which reads and clears the dirty flag under the object lock.
 * The layout has no variables, so once that first pass has run nothing marks the binding dirty
 * again.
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
import com.garronor.privatedoctor.binding.RecyclerViewAdapter;

public class ActivityPatientDiagnosisBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @NonNull
    public final android.support.v7.widget.RecyclerView rvPatientDiagnosis;

    public ActivityPatientDiagnosisBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // The array has two slots: index 0 is the root and index 1 the RecyclerView. sViewsWithIds
        // is null, so both views are found through the tags the layout gives them, and the
        // setTag(null) calls clear those tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvPatientDiagnosis = (android.support.v7.widget.RecyclerView) bindings[1];
        this.rvPatientDiagnosis.setTag(null);
        setRootTag(root);
        // Queues the first binding pass. The vertical spacing is not applied until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses and stands for a full rebind. It
                // replaces the all-ones starting value.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // The layout declares no variables, so nothing is stored and any variableId returns
            // true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a pass that follows invalidateAll sees this bit. Later passes find the flags at
        // zero and leave the spacing as it is.
        if ((dirtyFlags & 0x1L) != 0) {
            RecyclerViewAdapter.setVerticalSpace(this.rvPatientDiagnosis, this.rvPatientDiagnosis.getResources().getDimension(R.dimen.divider_height));
        }
    }

    @NonNull
    public static ActivityPatientDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPatientDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityPatientDiagnosisBinding>inflate(inflater, R.layout.activity_patient_diagnosis, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPatientDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPatientDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_patient_diagnosis, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPatientDiagnosisBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPatientDiagnosisBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view inflated from another layout is rejected
        // with an exception, so its children are never cast to the wrong types.
        if (!"layout/activity_patient_diagnosis_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPatientDiagnosisBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
