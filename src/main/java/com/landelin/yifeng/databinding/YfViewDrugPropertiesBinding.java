/*
 * Binds a layout that has no variables and holds two views: the root LinearLayout and the
 * RecyclerView of properties, which is exposed as a public field for the caller to fill. The
 * static map tells the binding framework which view gets slot 1 of the bindings array. Because
 * nothing is bound, executeBindings only clears the dirty flags. The only way to get an instance
 * is through inflate or bind, and bind checks the root tag first.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.yifeng.BR;
import com.landelin.yifeng.R;

/**
 * Binds yf_view_drug_properties. It has no variables; the properties list is found by id.
 */
public class YfViewDrugPropertiesBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The RecyclerView's id is mapped to index 1, so mapBindings puts it at bindings[1]; index
        // 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.yf_drug_properties_rv, 1);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.RecyclerView yfDrugPropertiesRv;
    /**
     * Starts at all bits set so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public YfViewDrugPropertiesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 2 is the size of the bindings array: the root at index 0 and the list at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once the views are mapped; setRootTag below then stores this
        // binding on the root.
        this.mboundView0.setTag(null);
        this.yfDrugPropertiesRv = (android.support.v7.widget.RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag here; it only keeps hasPendingBindings true until the next
            // pass.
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
        // There are no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static YfViewDrugPropertiesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<YfViewDrugPropertiesBinding>inflate(inflater, R.layout.yf_view_drug_properties, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfViewDrugPropertiesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfViewDrugPropertiesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check fails when the view was not inflated from this layout; the exception
        // message shows the tag that was found instead.
        if (!"layout/yf_view_drug_properties_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfViewDrugPropertiesBinding(bindingComponent, view);
    }
}
