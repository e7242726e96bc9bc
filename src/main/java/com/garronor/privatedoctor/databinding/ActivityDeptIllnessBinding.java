/*
 * Holds direct references to the views of activity_dept_illness: a search field, a no-keyword
 * notice with its text, a department name and a results list. There are no binding expressions or
 * variables. The child views are located by id through sViewsWithIds, so executeBindings has
 * nothing to push and only clears the dirty flag that invalidateAll sets. Callers read and write
 * the public view fields themselves.
 */
package com.garronor.privatedoctor.databinding;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class ActivityDeptIllnessBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et_search_keyword, 1);
        sViewsWithIds.put(R.id.rl_none_keyword, 2);
        sViewsWithIds.put(R.id.tv_none_keyword, 3);
        sViewsWithIds.put(R.id.tv_dept_name, 4);
        sViewsWithIds.put(R.id.rv_dept_keyword, 5);
    }

    @NonNull
    public final EditText etSearchKeyword;
    @NonNull
    public final RecyclerView rvDeptKeyword;
    @NonNull
    public final RelativeLayout rlNoneKeyword;
    @NonNull
    public final TextView tvNoneKeyword;
    @NonNull
    public final TextView tvDeptName;
    /**
     * A single dirty bit, 1, stands for full invalidation. The field holds -1 only until the
     * constructor's invalidateAll sets 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mRootLayout;

    public ActivityDeptIllnessBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Only the root has its tag cleared, since the other five views are found by id rather
        // than by tag.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.etSearchKeyword = (EditText) bindings[1];
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag((Object) null);
        this.rlNoneKeyword = (RelativeLayout) bindings[2];
        this.rvDeptKeyword = (RecyclerView) bindings[5];
        this.tvDeptName = (TextView) bindings[4];
        this.tvNoneKeyword = (TextView) bindings[3];
        this.setRootTag(root);
        // Schedules one pass, which here only resets the dirty flag.
        this.invalidateAll();
    }

    @NonNull
    public static ActivityDeptIllnessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDeptIllnessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityDeptIllnessBinding) DataBindingUtil.inflate(inflater, R.layout.activity_dept_illness, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDeptIllnessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDeptIllnessBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_dept_illness, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDeptIllnessBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDeptIllnessBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag shows it was not inflated from this layout.
        if (!"layout/activity_dept_illness_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityDeptIllnessBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // The one bit this binding uses. It is cleared again in executeBindings.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flag is checked, since nothing is included.
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Clearing the flag is the whole pass, so hasPendingBindings returns false afterwards
        // until the next invalidateAll.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }
}
