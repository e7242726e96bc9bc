/*
 * Wraps a layout whose root is a single TextView and exposes it as tvBookingGroup. It has no
 * binding variables, so its dirty flags only record that a bind is pending, and executeBindings
 * changes nothing on screen. The inflate and bind entry points check the root's layout tag before
 * building the wrapper.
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
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class LayoutBookingGroupBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView tvBookingGroup;
    /**
     * Starts with every bit set; the constructor's invalidateAll sets it to 1, and the first
     * executeBindings clears it. After that, hasPendingBindings reports false until invalidateAll
     * runs again.
     */
    private long mDirtyFlags = -1L;

    public LayoutBookingGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The single view at index 0 is the root TextView itself.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tvBookingGroup = (TextView)bindings[0];
        this.tvBookingGroup.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing, since the class holds no variables.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing the flags is the method's whole effect; no view is updated.
            this.mDirtyFlags = 0L;
        }

    }

    @NonNull
    public static LayoutBookingGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutBookingGroupBinding)DataBindingUtil.inflate(inflater, R.layout.layout_booking_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutBookingGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the root to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.layout_booking_group, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static LayoutBookingGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBookingGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the root's tag is not this layout's tag, including the case
        // of a view already bound whose tag was cleared.
        if(!"layout/layout_booking_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new LayoutBookingGroupBinding(bindingComponent, view);
        }
    }
}
