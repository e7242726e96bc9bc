/*
 * Binds a layout of a root LinearLayout with a RecyclerView and a ViewSwitcher, and declares no
 * variables. Its one bound effect is a vertical spacing on the RecyclerView, read from a dimension
 * resource. The factories inflate or wrap a view, and the constructor maps the three views and
 * requests a full pass. executeBindings applies the spacing only when the single dirty bit is set.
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
import android.widget.ViewSwitcher;

import com.landelin.zy.R;
import com.landelin.zy.utils.ZYBindingAdapter;

public class ZyActivityLauncherBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the ViewSwitcher is found by id, at slot 2; the RecyclerView at slot 1 is found
        // through its binding tag.
        sViewsWithIds.put(R.id.zy_vs_launcher, 2);
    }
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView zyRvStores;
    @NonNull
    public final ViewSwitcher zyVsLauncher;

    public ZyActivityLauncherBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 3 covers slots 0 to 2: root, list and switcher.
        Object[] objects = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) objects[0];
        this.mboundView0.setTag(null);
        this.zyRvStores = (RecyclerView) objects[1];
        this.zyRvStores.setTag(null);
        this.zyVsLauncher = (ViewSwitcher) objects[2];
        setRootTag(root);
        // This constructor pass is what applies the spacing for the first time.
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, meaning "apply spacing".
            this.mDirtyFlags = 1L;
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
        // No variable is stored here; every id is reported as handled.
        return true;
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
            // Clearing under the lock keeps a concurrent invalidateAll from being lost between the
            // read and the reset.
            this.mDirtyFlags = 0L;
        }
        // After the first pass the flags stay 0 until invalidateAll runs again, so later rebinds
        // skip the spacing.
        if ((dirtyFlags & 1) != 0) {
            ZYBindingAdapter.setVerticalSpace(this.zyRvStores, this.zyRvStores.getResources().getDimension(R.dimen.zy_space));
        }
    }

    @NonNull
    public static ZyActivityLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ZyActivityLauncherBinding) DataBindingUtil.inflate(inflater, R.layout.zy_activity_launcher, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.zy_activity_launcher, null, false), bindingComponent);
    }

    @NonNull
    public static ZyActivityLauncherBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityLauncherBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose root tag belongs to another layout, or that has no tag, throws here instead
        // of being bound.
        if ("layout/zy_activity_launcher_0".equals(view.getTag())) {
            return new ZyActivityLauncherBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
