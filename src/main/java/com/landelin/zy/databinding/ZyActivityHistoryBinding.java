/*
 * Binds a layout whose root LinearLayout holds a RecyclerView, a TextView and a ViewStub, and
 * pushes one adapter variable into the RecyclerView. The static inflate and bind factories create
 * the views or accept already inflated ones, then run the constructor. The constructor collects
 * the views and marks the whole binding dirty. setAdapter stores the adapter and raises a dirty
 * bit. executeBindings later snapshots and clears those bits and applies only the matching work
 * through ZYBindingAdapter.
 */
package com.landelin.zy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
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

import com.landelin.zy.R;
import com.landelin.zy.ZYHistoryActivity;
import com.landelin.zy.utils.ZYBindingAdapter;

public class ZyActivityHistoryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RecyclerView zyRvPrescription;
    @NonNull
    public final TextView zyTvEmpty;
    @NonNull
    public final ViewStubProxy zyVs;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private ZYHistoryActivity.ZYHistoryPrescriptAdapter mAdapter;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Views found by resource id rather than by binding tag, each mapped to its slot in the
        // mapBindings array; slot 1 is absent, so the RecyclerView is located through its binding
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.zy_tv_empty, 2);
        sViewsWithIds.put(R.id.zy_vs, 3);
    }

    public ZyActivityHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Four slots are needed because the highest index used is 3: 0 is the root, 1 the list, 2
        // the empty-state text and 3 the stub.
        Object[] objects = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) objects[0];
        // Tagged views have their lookup tag cleared once they are held in a field; the id-found
        // TextView is left untouched.
        this.mboundView0.setTag(null);
        this.zyRvPrescription = (RecyclerView) objects[1];
        this.zyRvPrescription.setTag(null);
        this.zyTvEmpty = (TextView) objects[2];
        this.zyVs = new ViewStubProxy((ViewStub) objects[3]);
        // Once the stub is inflated, its layout's binding is linked to this one, which is why
        // executeBindings can rebind it.
        this.zyVs.setContainingBinding(this);
        setRootTag(root);
        // Forces a first full pass, so the spacing is applied even if no adapter is ever set.
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-refresh bit; it satisfies both the adapter mask 3 and the spacing
            // mask 2 in executeBindings.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 2 is accepted, the same id setAdapter notifies. Other ids return false,
        // and a value of the wrong type fails the cast.
        if (2 != variableId) {
            return false;
        }
        setAdapter((ZYHistoryActivity.ZYHistoryPrescriptAdapter) variable);
        return true;
    }

    public void setAdapter(@Nullable ZYHistoryActivity.ZYHistoryPrescriptAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized (this) {
            // Bit 1 marks only the adapter as dirty. OR-ing keeps any full-refresh bit that is
            // still pending.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public ZYHistoryActivity.ZYHistoryPrescriptAdapter getAdapter() {
        return this.mAdapter;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The flags are read and cleared under the same lock the setters use, so a setter that
            // runs during binding raises a fresh bit for the next pass instead of losing it.
            this.mDirtyFlags = 0L;
        }
        ZYHistoryActivity.ZYHistoryPrescriptAdapter adapter = this.mAdapter;
        // Mask 3 fires on an adapter change or a full refresh. For example, after only setAdapter
        // the flags are 1: 1 & 3 = 1 rebinds the adapter, while 1 & 2 = 0 skips the spacing.
        if ((dirtyFlags & 3) != 0) {
            ZYBindingAdapter.setAdapter(this.zyRvPrescription, adapter);
        }
        if ((dirtyFlags & 2) != 0) {
            // The spacing comes from a fixed dimension resource, so it is reapplied only on a full
            // refresh.
            ZYBindingAdapter.setVerticalSpace(this.zyRvPrescription, this.zyRvPrescription.getResources().getDimension(R.dimen.zy_rv_space));
        }
        // getBinding stays null until the stub has been inflated, so the nested binding runs only
        // after that.
        if (this.zyVs.getBinding() != null) {
            executeBindingsOn(this.zyVs.getBinding());
        }
    }

    @NonNull
    public static ZyActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ZyActivityHistoryBinding) DataBindingUtil.inflate(inflater, com.garronor.privatedoctor.R.layout.zy_activity_history, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.zy_activity_history, null, false), bindingComponent);
    }

    @NonNull
    public static ZyActivityHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag is accepted; any other view, including one
        // with a null tag, throws.
        if ("layout/zy_activity_history_0".equals(view.getTag())) {
            return new ZyActivityHistoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
