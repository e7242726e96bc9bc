/*
 * Binds a single string to the header TextView of a category row and exposes a flow layout for
 * callers to fill. setName stores the string, sets bit 1 and requests a rebind. executeBindings
 * takes and clears the bits under the lock and writes the name when bit 1 or the full-rebind bit 2
 * is set. inflate and bind build instances, and bind rejects any root that lacks this layout's
 * tag.
 */
package com.landelin.zy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.zy.R;
import com.landelin.zy.view.ZYAdditiveFlowLayout;

public class ZyLayoutCategoryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    public final ZYAdditiveFlowLayout zyTflValues;
    @Nullable
    private String mName;
    /**
     * Bit 1 means the name changed and bit 2 means a full rebind; after the constructor, each
     * write is made under synchronized(this).
     */
    private long mDirtyFlags;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        // The flow layout has no binding expression, so it is found by id and placed in slot 2 of
        // the mapped array.
        viewsWithIds.put(R.id.zy_tfl_values, 2);
        sViewsWithIds = viewsWithIds;
    }

    public ZyLayoutCategoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Every bit is marked dirty until invalidateAll below narrows the value to 2.
        this.mDirtyFlags = -1;
        // Three slots: the root at 0, the name TextView at 1, and the flow layout at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        // No setTag(null) is needed here, because this view was located by id rather than by a
        // binding tag.
        this.zyTflValues = (ZYAdditiveFlowLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 lies inside mask 3, so the next executeBindings rewrites the name even
            // though setName was never called.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 81 is accepted; any other id returns false, and a non-String value fails the
        // cast.
        if (81 == variableId) {
            setName((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Reports the change under the same id that setVariable accepts, and then requests a
        // deferred rebind.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Nullable
    public String getName() {
        return this.mName;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared together, so a setName that runs during the bind leaves a
            // fresh bit for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String name = this.mName;
        // Example: setName(null) leaves the flags at 1, and 1 & 3 is nonzero, so the TextView
        // receives null and shows no text.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, name);
        }
    }

    @NonNull
    public static ZyLayoutCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ZyLayoutCategoryBinding) DataBindingUtil.inflate(inflater, com.garronor.privatedoctor.R.layout.zy_layout_category, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyLayoutCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root-tag check still applies.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.zy_layout_category, null, false), bindingComponent);
    }

    @NonNull
    public static ZyLayoutCategoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutCategoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including null, throws.
        if ("layout/zy_layout_category_0".equals(view.getTag())) {
            return new ZyLayoutCategoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so there is never a field change to report.
        return false;
    }
}
