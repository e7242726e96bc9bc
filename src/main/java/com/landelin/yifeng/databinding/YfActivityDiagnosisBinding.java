/*
 * Binds the yf_activity_diagnosis layout, a LinearLayout root with a search AutoCompleteTextView,
 * a TabLayout and a ViewPager exposed as public fields for callers to configure. It evaluates no
 * expressions, so executeBindings only clears the dirty flag under the instance lock. Every
 * inflate and bind path reaches the constructor, which maps the views into four slots and
 * schedules a first rebind.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.landelin.yifeng.R;

public class YfActivityDiagnosisBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final AutoCompleteTextView yfActvSearch;
    @NonNull
    public final TabLayout yfTbTabs;
    @NonNull
    public final ViewPager yfVpPager;
    /**
     * Has all bits set at construction, so hasPendingBindings is true until the first rebind runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, which lets mapBindings find views
        // that carry an id but no binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.yf_actv_search, 1);
        sViewsWithIds.put(R.id.yf_tb_tabs, 2);
        sViewsWithIds.put(R.id.yf_vp_pager, 3);
    }

    public YfActivityDiagnosisBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Uses four slots: the tagged root at 0, then the three id-mapped views at 1 to 3 as
        // listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Views found by id keep their tags untouched, because only the root had a binding tag to
        // clear.
        this.yfActvSearch = (AutoCompleteTextView) bindings[1];
        this.yfTbTabs = (TabLayout) bindings[2];
        this.yfVpPager = (ViewPager) bindings[3];
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for every id without storing anything, because the layout has no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only swaps the flags to zero under the lock, and no view is updated here.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static YfActivityDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which can attach the view to root and returns this
        // binding.
        return (YfActivityDiagnosisBinding) DataBindingUtil.inflate(inflater, com.garronor.privatedoctor.R.layout.yf_activity_diagnosis, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static YfActivityDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_activity_diagnosis, null, false), bindingComponent);
    }

    @NonNull
    public static YfActivityDiagnosisBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityDiagnosisBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, so any other view fails with a RuntimeException.
        if (!"layout/yf_activity_diagnosis_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfActivityDiagnosisBinding(bindingComponent, view);
    }
}
