/*
 * Wraps a dialog layout made of a title TextView and a RecyclerView, and holds no data variables.
 * Its only binding work is to pass a divider drawable to ZYBindingAdapter.setDivider for the list.
 * That happens on the first bind after construction and again after any invalidateAll. Callers
 * fill the title and the list's adapter themselves through the public fields.
 */
package com.landelin.zy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.zy.R;
import com.landelin.zy.utils.ZYBindingAdapter;

public class ZyLayoutDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView zyRvItems;
    @NonNull
    public final TextView zyTvTitle;
    /**
     * Only bit 1 has a meaning here: a full rebind that reapplies the divider.
     */
    private long mDirtyFlags;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        // The title has no binding expression, so it is found by id and placed in slot 2.
        viewsWithIds.put(R.id.zy_tv_title, 2);
        sViewsWithIds = viewsWithIds;
    }

    public ZyLayoutDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Three slots: the root at 0, the list at 1 (located by binding tag), and the title at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.zyRvItems = (RecyclerView) bindings[1];
        this.zyRvItems.setTag(null);
        this.zyTvTitle = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, so it is the value the divider check in executeBindings
            // tests for.
            this.mDirtyFlags = 1;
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
        // Returns true for every id without storing the value; this binding has no variable to
        // set.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are read and cleared together, so the divider is applied once for each
            // invalidation.
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            // getDrawableFromResource resolves the drawable through the list view's own context
            // before it is handed to setDivider.
            ZYBindingAdapter.setDivider(this.zyRvItems, getDrawableFromResource(this.zyRvItems, R.drawable.zy_db_divider));
        }
    }

    @NonNull
    public static ZyLayoutDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ZyLayoutDialogBinding) DataBindingUtil.inflate(inflater, com.garronor.privatedoctor.R.layout.zy_layout_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyLayoutDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root-tag check still applies.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.zy_layout_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static ZyLayoutDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including null, throws.
        if ("layout/zy_layout_dialog_0".equals(view.getTag())) {
            return new ZyLayoutDialogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so there is never a field change to report.
        return false;
    }
}
