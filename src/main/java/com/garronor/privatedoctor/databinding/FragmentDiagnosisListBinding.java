/*
 * Binds the fragment_diagnosis_list layout, which has a FrameLayout root holding a RecyclerView
 * and a TextView, and declares no variables. The constructor maps the three views and calls
 * invalidateAll. The resulting pass gives the list its vertical spacing from the divider_height
 * dimension. Only invalidateAll sets a dirty bit, so apart from a full refresh no pass changes any
 * view. tvEmpty is only exposed as a field, and no binding writes to it.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.RecyclerViewAdapter;

public class FragmentDiagnosisListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * tv_empty is found by id, into slot 2. The root and rvList come from their tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_empty, 2);
    }
    // views
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final TextView tvEmpty;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Only bit 0x1, meaning a full refresh, is ever set or read.
     */
    private long mDirtyFlags = -1L;


    public FragmentDiagnosisListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rvList = (RecyclerView) bindings[1];
        this.rvList.setTag(null);
        // This view was found by id, so there is no binding tag to clear on it.
        this.tvEmpty = (TextView) bindings[2];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later lookup from the root returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x1, which is the one flag executeBindings tests.
                mDirtyFlags = 0x1L;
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing together under the lock keeps a rebind requested mid-pass for
            // the next pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

                // getDimension converts divider_height to pixels using the list's own resources
                // before it is handed to RecyclerViewAdapter.setVerticalSpace.
                RecyclerViewAdapter.setVerticalSpace(this.rvList, this.rvList.getResources().getDimension(R.dimen.divider_height));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change is ever reported.
        return false;
    }
    // Static Methods
    public static FragmentDiagnosisListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDiagnosisListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentDiagnosisListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_diagnosis_list, root, attachToRoot, bindingComponent);
    }
    public static FragmentDiagnosisListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDiagnosisListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so nothing is attached, and then binds through the tag check.
        return bind(inflater.inflate(R.layout.fragment_diagnosis_list, null, false), bindingComponent);
    }
    public static FragmentDiagnosisListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDiagnosisListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's, including a null tag, throws rather than being
        // bound.
        if (!"layout/fragment_diagnosis_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDiagnosisListBinding(bindingComponent, view);
    }
}
