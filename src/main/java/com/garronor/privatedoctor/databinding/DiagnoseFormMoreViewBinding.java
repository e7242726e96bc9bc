/*
 * Gives typed access to the extra-fields container of the diagnosis form, found by id when the
 * binding is built. No variables are bound, so the dirty flag only marks the first executeBindings
 * as pending, and that pass changes no view.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;

/**
 * Binds diagnose_form_more_view: its views by id. No variables.
 */
public class DiagnoseFormMoreViewBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The container takes slot 1 after the tagged root in slot 0, so mapBindings is given 2
        // slots.
        sViewsWithIds.put(R.id.ll_diagnose_more, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final LinearLayout llDiagnoseMore;
    private long mDirtyFlags = -1L;

    public DiagnoseFormMoreViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the layout tag that let mapBindings find the root.
        this.mboundView0.setTag(null);
        this.llDiagnoseMore = (LinearLayout) bindings[1];
        setRootTag(root);
        // Marks the binding as pending. requestRebind schedules executeBindings rather than
        // running it here.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding was built with 0 observed fields, so there is never a field change to
        // report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DiagnoseFormMoreViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates diagnose_form_more_view and builds the binding with the default component.
        // attachToRoot has its usual LayoutInflater meaning.
        return DataBindingUtil.<DiagnoseFormMoreViewBinding>inflate(inflater, R.layout.diagnose_form_more_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiagnoseFormMoreViewBinding bind(@NonNull View view) {
        // Rejects, by its tag, a view that is not this layout's root, before any cast in the
        // constructor can fail.
        if (!"layout/diagnose_form_more_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiagnoseFormMoreViewBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
