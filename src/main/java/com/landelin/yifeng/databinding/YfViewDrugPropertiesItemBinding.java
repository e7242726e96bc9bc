/*
 * Shows one property row by writing a YFProperties name into the first TextView and its value into
 * the second. Setting the property, or invalidating the whole binding, sets a dirty bit and asks
 * for a rebind. executeBindings later reads and clears the bits under the lock and sets both texts
 * when either bit is set. The generic setVariable path and the typed setter end in the same place.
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
import com.landelin.yifeng.work.provider.po.YFProperties;

import com.landelin.yifeng.BR;
import com.landelin.yifeng.R;

/**
 * Binds yf_view_drug_properties_item. One property row: its name and its value.
 */
public class YfViewDrugPropertiesItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The map stays empty because both TextViews are found through their binding tags rather
        // than by id.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Nullable: when it is null both TextViews are set to null text.
     */
    @Nullable
    private YFProperties mYfProperties;
    /**
     * Bit 0x1 marks a changed yfProperties and bit 0x2 marks invalidateAll; -1 sets both, so the
     * first pass always writes the texts.
     */
    private long mDirtyFlags = -1L;

    public YfViewDrugPropertiesItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 3 is the size of the bindings array: the root at 0 and the two TextViews at 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 0x2 and leaves the property bit clear; executeBindings still rebinds because
            // its mask 0x3 covers both bits.
            mDirtyFlags = 0x2L;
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
        // Only the yfProperties id is taken; it is cast to YFProperties, and any other id returns
        // false without touching the binding.
        if (BR.yfProperties == variableId) {
            setYfProperties((YFProperties) variable);
            return true;
        }
        return false;
    }

    public void setYfProperties(@Nullable YFProperties yfProperties) {
        this.mYfProperties = yfProperties;
        synchronized (this) {
            // Marks the property bit. Example: dirty 0 becomes 0x1, and 0x1 & 0x3 is non-zero, so
            // the next pass sets both texts.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding first, then schedules the rebind that applies the new
        // texts.
        notifyPropertyChanged(BR.yfProperties);
        super.requestRebind();
    }

    @Nullable
    public YFProperties getYfProperties() {
        return mYfProperties;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and reset inside the lock; a change that arrives after this point
            // sets new bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YFProperties yfProperties = mYfProperties;
        // Both texts are written together because a single bit covers the whole object.
        if ((dirtyFlags & 0x3L) != 0) {
            mboundView1.setText(yfProperties != null ? yfProperties.getName() : null);
            mboundView2.setText(yfProperties != null ? yfProperties.getValue() : null);
        }
    }

    @NonNull
    public static YfViewDrugPropertiesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<YfViewDrugPropertiesItemBinding>inflate(inflater, R.layout.yf_view_drug_properties_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfViewDrugPropertiesItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfViewDrugPropertiesItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Refuses a view whose tag does not name this layout, which stops a mismatched view from
        // being cast to the wrong widget types.
        if (!"layout/yf_view_drug_properties_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfViewDrugPropertiesItemBinding(bindingComponent, view);
    }
}
