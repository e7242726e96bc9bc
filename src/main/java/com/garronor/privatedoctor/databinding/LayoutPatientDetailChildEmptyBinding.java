/*
 * Keeps the empty row's single text view and lets callers inflate the layout or wrap a view that
 * is already inflated. The constructor finds the view once and stores it in tvEmpty. Because no
 * variable feeds this layout, a rebind only clears the pending flag and changes no view.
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

/** Binds the layout_patient_detail_child_empty layout: the empty row of a group, bound to no variable. */
public class LayoutPatientDetailChildEmptyBinding extends ViewDataBinding {

    /**
     * Maps the text view's id to slot 1 of the array that mapBindings fills, which lets the view
     * be found without a binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_empty, 1);
    }

    @NonNull
    public final TextView tvEmpty;
    /**
     * With all bits set, the binding counts as pending; invalidateAll in the constructor then
     * replaces this with the one bit the layout uses.
     */
    private long mDirtyFlags = -1L;

    public LayoutPatientDetailChildEmptyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a two-slot array from the tree under root, with slot 0 for the root and slot 1 for
        // the text view found through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        this.tvEmpty = (TextView) bindings[1];
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag here, so hasPendingBindings answers true until
            // executeBindings clears it.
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static LayoutPatientDetailChildEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_patient_detail_child_empty, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientDetailChildEmptyBinding bind(@NonNull View view) {
        // Only a root inflated from this layout carries this tag. A view from any other layout, or
        // a view with no tag, fails here instead of being bound wrongly.
        if (!"layout/layout_patient_detail_child_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientDetailChildEmptyBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
