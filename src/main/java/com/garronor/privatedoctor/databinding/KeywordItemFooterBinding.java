/*
 * Binds the keyword_item_footer layout, whose single tagged view is the root TextView, exposed as
 * tvContactSupport. The layout declares no variables, so mDirtyFlags only records whether a pass
 * is pending: invalidateAll sets it and executeBindings clears it. Instances are built by the
 * static inflate and bind methods after the root tag has been checked.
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

public class KeywordItemFooterBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final TextView tvContactSupport;

    /**
     * Holds -1 until the constructor's call to invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public KeywordItemFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Only one view is tagged, so index 0 is the TextView, which is also the root passed to
        // setRootTag.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tvContactSupport = (TextView) bindings[0];
        this.tvContactSupport.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first pass runs, even though that pass has nothing to copy.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, meaning executeBindings has not yet run since the last
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for every id and stores nothing, because the layout has no variable to hold
        // the value.
        return variableSet;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; no view is updated because no expression is bound.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static KeywordItemFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static KeywordItemFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent and returns its binding cast
        // to this type.
        return (KeywordItemFooterBinding) DataBindingUtil.inflate(inflater, R.layout.keyword_item_footer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static KeywordItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static KeywordItemFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and passes the view through bind so the tag check still applies.
        return bind(inflater.inflate(R.layout.keyword_item_footer, null, false), bindingComponent);
    }

    @NonNull
    public static KeywordItemFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static KeywordItemFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of keyword_item_footer carries this tag; any other view raises a
        // RuntimeException that names the tag it found.
        if (!"layout/keyword_item_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new KeywordItemFooterBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (a count of 0 in the constructor), so this always
        // reports no change.
        return false;
    }
}
