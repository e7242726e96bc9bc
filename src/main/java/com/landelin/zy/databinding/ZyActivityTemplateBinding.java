/*
 * Binds a ZYTemplateAdapter to a list screen. The adapter is handed to the RecyclerView
 * zyRvPrescription through ZYBindingAdapter.setAdapter, and the list's vertical spacing comes from
 * the zy_space dimension. setAdapter and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears those bits under the lock, updates the list, and then
 * runs the binding inside the zyVs stub if the stub has been inflated.
 */
package com.landelin.zy.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.zy.ZYTemplateActivity;

public class ZyActivityTemplateBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 to 5 come from this table; slot 0 (root) and slot 1 (the list) are found by
        // their tags.
        sViewsWithIds.put(R.id.zy_tv_add_template0, 2);
        sViewsWithIds.put(com.landelin.zy.R.id.zy_ll_empty, 3);
        sViewsWithIds.put(R.id.zy_tv_add_template, 4);
        sViewsWithIds.put(com.landelin.zy.R.id.zy_vs, 5);
    }

    @Nullable
    private ZYTemplateActivity.ZYTemplateAdapter mAdapter;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout zyLlEmpty;
    @NonNull
    public final RecyclerView zyRvPrescription;
    @NonNull
    public final TextView zyTvAddTemplate;
    @NonNull
    public final TextView zyTvAddTemplate0;
    @NonNull
    public final ViewStubProxy zyVs;
    // bit 0x1: adapter changed, bit 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ZyActivityTemplateBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = ((LinearLayout) (bindings[0]));
        this.mboundView0.setTag(null);
        this.zyLlEmpty = ((LinearLayout) (bindings[3]));
        this.zyRvPrescription = ((RecyclerView) (bindings[1]));
        this.zyRvPrescription.setTag(null);
        this.zyTvAddTemplate = ((TextView) (bindings[4]));
        this.zyTvAddTemplate0 = ((TextView) (bindings[2]));
        // The stub is wrapped in a ViewStubProxy registered with this binding. Once the stub is
        // inflated, getBinding returns the inner binding, which executeBindings then runs.
        this.zyVs = new ViewStubProxy(((ViewStub) (bindings[5])));
        this.zyVs.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 2 is accepted; other ids return false, and an object of the wrong type fails the
        // cast.
        if (2 == variableId) {
            setAdapter(((ZYTemplateActivity.ZYTemplateAdapter) (variable)));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAdapter(@Nullable ZYTemplateActivity.ZYTemplateAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized (this) {
            // Sets only the adapter bit, so the next pass reassigns the adapter but does not apply
            // the spacing again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public ZYTemplateActivity.ZYTemplateAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags together under the lock keeps a concurrent setAdapter
            // from being lost; it sets new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.landelin.zy.ZYTemplateActivity.ZYTemplateAdapter Adapter = mAdapter;
        // Example: after setAdapter, dirtyFlags is 0x1, so the adapter is reassigned and the 0x2
        // spacing block is skipped. After the constructor the value is 0x2, so both blocks run.
        if ((dirtyFlags & 0x3L) != 0) {
            com.landelin.zy.utils.ZYBindingAdapter.setAdapter(this.zyRvPrescription, Adapter);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Spacing is applied only on full rebinds, meaning the first pass and each
            // invalidateAll. getDimension returns the size in pixels.
            com.landelin.zy.utils.ZYBindingAdapter.setVerticalSpace(this.zyRvPrescription, ((float) (zyRvPrescription.getResources().getDimension(com.landelin.zy.R.dimen.zy_space))));
        }
        // Runs on every pass, whatever the dirty bits are, so the stub's binding gets its pending
        // updates whenever this binding executes. getBinding stays null until the stub is
        // inflated.
        if (this.zyVs.getBinding() != null) {
            executeBindingsOn(this.zyVs.getBinding());
        }
    }

    @NonNull
    public static ZyActivityTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ZyActivityTemplateBinding>inflate(inflater, R.layout.zy_activity_template, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyActivityTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then validates through bind.
        return bind(inflater.inflate(R.layout.zy_activity_template, null, false), bindingComponent);
    }

    @NonNull
    public static ZyActivityTemplateBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityTemplateBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs from this layout's tag by throwing RuntimeException.
        if (!"layout/zy_activity_template_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZyActivityTemplateBinding(bindingComponent, view);
    }
}
