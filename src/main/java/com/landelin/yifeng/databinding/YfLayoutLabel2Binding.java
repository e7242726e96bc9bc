/*
 * Shows one YFLabel in a single TextView root: the label's value becomes the text, and its
 * selected state becomes the view's activated state, applied through YFViewBindingAdapter.
 * setLabel, or setVariable with BR.label, stores the label, sets dirty bit 0x1 and requests a
 * rebind; invalidateAll sets bit 0x2. executeBindings reads and clears the bits under the lock,
 * then reapplies both properties if either bit was set.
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
import com.landelin.yifeng.work.provider.po.YFLabel;

import com.landelin.yifeng.BR;
import com.landelin.yifeng.R;

/**
 * Binds yf_layout_label2. One label: its text, activated (drawn as chosen) when the label is selected.
 */
public class YfLayoutLabel2Binding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final android.widget.TextView mboundView0;
    @Nullable
    private YFLabel mLabel;
    /**
     * Bit 0x1 marks a new label and bit 0x2 a full invalidation; the constructor replaces the
     * initial -1 with 0x2.
     */
    private long mDirtyFlags = -1L;

    public YfLayoutLabel2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so a pending label bit is dropped; 0x2 alone
            // already makes executeBindings reapply both properties.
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
        if (BR.label == variableId) {
            // A variable that is not a YFLabel fails this cast with a ClassCastException.
            setLabel((YFLabel) variable);
            return true;
        }
        return false;
    }

    public void setLabel(@Nullable YFLabel label) {
        this.mLabel = label;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Only the reference is tracked. Changes to the label's value or selection after this call
        // are not observed, because onFieldChange ignores everything, so setLabel must be called
        // again to redraw.
        notifyPropertyChanged(BR.label);
        super.requestRebind();
    }

    @Nullable
    public YFLabel getLabel() {
        return mLabel;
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
        YFLabel label = mLabel;
        if ((dirtyFlags & 0x3L) != 0) {
            // After invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero, so this block runs.
            // A null label gives empty text and a view that is not activated.
            mboundView0.setText(label != null ? label.getValue() : null);
            com.landelin.yifeng.core.binding.YFViewBindingAdapter.setActivated(mboundView0, label != null && label.isSelected());
        }
    }

    @NonNull
    public static YfLayoutLabel2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<YfLayoutLabel2Binding>inflate(inflater, R.layout.yf_layout_label2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutLabel2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutLabel2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws.
        if (!"layout/yf_layout_label2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutLabel2Binding(bindingComponent, view);
    }
}
