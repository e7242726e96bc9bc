/*
 * Binds the activity_group_manage layout. It locates the root LinearLayout, a TextView and a
 * DragListView, exposes the last two, and routes one nullable View.OnClickListener variable to the
 * TextView. invalidateAll and setClickListener each set a bit in mDirtyFlags and schedule a
 * rebind. executeBindings later takes and clears those bits under the object lock and applies only
 * what changed. The listener reaches the view through one reused OnClickListenerImpl wrapper, and
 * the static inflate and bind methods build instances.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.ui.controls.listview.DragListView;

public class ActivityGroupManageBinding extends ViewDataBinding    {
    /**
     * Created on the first non-null listener and then reused, so each later rebind only swaps the
     * wrapped value instead of allocating a new object.
     */
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The DragListView has an id but no binding tag, so mapBindings finds it by id and puts it
        // in slot 2 of the mapped array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dlv_group_list, 2);
    }
    // views
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    public final DragListView dlvGroupList;
    @NonNull
    public final TextView tvNewGroup;
    // variables
    @Nullable
    private View.OnClickListener mClickListener;

    public ActivityGroupManageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 the new-group TextView and 2 the DragListView found
        // through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.dlvGroupList = (DragListView) bindings[2];
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvNewGroup = (TextView) bindings[1];
        this.tvNewGroup.setTag(null);
        // Links the root view to this binding. invalidateAll then schedules the first bind, so the
        // listener state is applied even if setClickListener is never called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites every bit with the invalidate bit 0x2. Field initializers run before
                // the constructor body, so this also replaces the all-ones start value.
                // executeBindings tests 0x3, so this bit alone reapplies the listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the bits, and true again after
            // any setter call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 is the only id this binding accepts. Any other id leaves the state untouched and
        // yields false.
        if (17 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // The field is written outside the lock. executeBindings reads it after taking the flags,
        // so the value set last before the rebind runs is the one applied.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        // Schedules a rebind instead of binding immediately, so several setter calls made before
        // it runs collapse into one executeBindings pass.
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the same lock the setters use. A bit set while this
        // pass runs is kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        OnClickListenerImpl clickListenerOnClick = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null listener leaves clickListenerOnClick null, so setOnClickListener below
                // removes any listener set earlier.
                if (clickListener != null) {
                    // one wrapper instance is kept and reused across rebinds
                    clickListenerOnClick = (((mClickListenerOnClickAndroidViewViewOnClickListener == null) ? (mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mClickListenerOnClickAndroidViewViewOnClickListener).setValue(clickListener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvNewGroup.setOnClickListener(clickListenerOnClick);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        /**
         * Returns this for a non-null listener and null otherwise, so the result can go straight
         * to setOnClickListener.
         */
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards each click to the listener that was set last.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ActivityGroupManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGroupManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root when attachToRoot is true and returns the
        // binding for it.
        return (ActivityGroupManageBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.activity_group_manage, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityGroupManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGroupManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then bind checks the root tag.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.activity_group_manage, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityGroupManageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGroupManageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag. Any other view, including one
        // with a null tag, is rejected with a RuntimeException.
        if (!"layout/activity_group_manage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGroupManageBinding(bindingComponent, view);
    }
}
