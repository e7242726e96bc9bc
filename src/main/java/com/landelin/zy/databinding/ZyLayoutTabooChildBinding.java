/*
 * Holds the views of a layout that has no bound variables: a root LinearLayout and a taboo flow
 * layout, which is looked up by its id and exposed as a public field for callers to fill.
 * setVariable accepts no id, and executeBindings only clears the dirty flags, so a rebind never
 * changes a view; the flags only tell hasPendingBindings whether a pass is still due. Instances
 * come from the static inflate and bind methods, and bind rejects a view whose tag is not this
 * layout's.
 */
package com.landelin.zy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.zy.BR;
import com.landelin.zy.R;

/**
 * Binds zy_layout_taboo_child. It has no variables; the taboo labels are found by id.
 */
public class ZyLayoutTabooChildBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the flow layout's id to index 1 of the bindings array, so mapBindings places that
        // view by its id.
        sViewsWithIds.put(R.id.zy_tfl_value, 1);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final com.landelin.zy.view.ZYTabooFlowLayout zyTflValue;
    private long mDirtyFlags = -1L;

    public ZyLayoutTabooChildBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.zyTflValue = (com.landelin.zy.view.ZYTabooFlowLayout) bindings[1];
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
        // Returns false for every id, because the layout declares no variables to set.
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
            // Clearing the flags to 0 is the only effect of a pass: hasPendingBindings stays false
            // until invalidateAll sets 0x1 again.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ZyLayoutTabooChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ZyLayoutTabooChildBinding>inflate(inflater, R.layout.zy_layout_taboo_child, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutTabooChildBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutTabooChildBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/zy_layout_taboo_child_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZyLayoutTabooChildBinding(bindingComponent, view);
    }
}
