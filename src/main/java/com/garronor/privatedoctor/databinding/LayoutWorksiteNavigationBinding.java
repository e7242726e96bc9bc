/*
 * Binds a layout whose root is a CustomNavigationView to a WorkSiteViewModel, passing the model's
 * cells list to WorkSiteBindingAdapter.setNavigationCells. setNavigation stores the model, sets a
 * dirty bit under the instance lock and requests a rebind. executeBindings later takes and clears
 * the dirty bits under the same lock and pushes the cells into the view. The static inflate and
 * bind factories build instances, and bind rejects any view whose tag does not name this layout.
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

import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.model.view.worksite.WorkSiteViewModel;
import com.garronor.privatedoctor.binding.WorkSiteBindingAdapter;
import com.garronor.privatedoctor.customview.navigation.CustomNavigationView;

import java.util.List;

public class LayoutWorksiteNavigationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final CustomNavigationView mboundView0;
    // variables
    @Nullable
    private WorkSiteViewModel mNavigation;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
     * any binding runs; bit 0x1 means the model changed and 0x2 means a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public LayoutWorksiteNavigationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Only one view slot is mapped, and the root lands at index 0; no include or id tables are
        // needed because the root is the only bound view.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (CustomNavigationView) bindings[0];
        // Drops the layout marker tag that bind checked; setRootTag then attaches this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass even if setNavigation is never called, in which case the
        // adapter receives a null cells list.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 84 is routed to setNavigation; any other id returns false so the caller knows
        // the variable is not part of this layout.
        if (84 == variableId) {
            setNavigation((WorkSiteViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setNavigation(@Nullable WorkSiteViewModel Navigation) {
        this.mNavigation = Navigation;
        // The bit is set under the lock because executeBindings reads and clears mDirtyFlags under
        // the same lock, so a change made during a pass is kept for the next one.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }
    @Nullable
    public WorkSiteViewModel getNavigation() {
        return mNavigation;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WorkSiteViewModel navigation = mNavigation;
        List<Navigation> navigationCells = null;

        // Mask 0x3 matches either a model change (0x1) or a full invalidation (0x2); with a null
        // model the cells stay null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (navigation != null) {
                    // read navigation.cells
                    navigationCells = navigation.getCells();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Called with null whenever the model is null, so the adapter must accept a null list.
            WorkSiteBindingAdapter.setNavigationCells(this.mboundView0, navigationCells);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; 0x2 alone still passes the 0x3 mask, so the cells
                // are rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Overloads without a component fall back to DataBindingUtil's default component.
     */
    public static LayoutWorksiteNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutWorksiteNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutWorksiteNavigationBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.layout_worksite_navigation, root, attachToRoot, bindingComponent);
    }
    public static LayoutWorksiteNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutWorksiteNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check applies here too.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.layout_worksite_navigation, null, false), bindingComponent);
    }
    public static LayoutWorksiteNavigationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutWorksiteNavigationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or a tag from another layout throws, so this binding is never attached to the
        // wrong view tree.
        if (!"layout/layout_worksite_navigation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutWorksiteNavigationBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): navigation
        flag 1 (0x2L): null
    flag mapping end*/
}
