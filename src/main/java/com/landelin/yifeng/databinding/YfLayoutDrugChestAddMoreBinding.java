/*
 * Binds the click handler of a single LinearLayout. A View.OnClickListener given through
 * setAddMoreClick or setVariable is stored, and on the next executeBindings pass it is wrapped in
 * a reused OnClickListenerImpl that is installed on the layout. Bit 0x1 of mDirtyFlags marks a new
 * listener and bit 0x2 a full invalidation; both are read and cleared together under the object
 * lock. A null listener yields no wrapper, so the layout's click listener is set to null. The
 * static inflate and bind methods build instances from the add-more layout after checking the root
 * view's tag.
 */
package com.landelin.yifeng.databinding;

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

import com.garronor.privatedoctor.R;

public class YfLayoutDrugChestAddMoreBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final LinearLayout yfChestAddMore;

    private long mDirtyFlags = -1L;

    /**
     * Created on the first bind that has a non-null listener and reused after that, so each later
     * rebind only swaps the delegate inside it rather than allocating a new wrapper.
     */
    private OnClickListenerImpl mAddMoreClickOnClickAndroidViewViewOnClickListener;

    @Nullable
    private View.OnClickListener mAddMoreClick;

    public YfLayoutDrugChestAddMoreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One slot: the root LinearLayout is the only view this binding holds.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.yfChestAddMore = ((LinearLayout) bindings[0]);
        this.yfChestAddMore.setTag(null);
        setRootTag(root);
        // invalidate flag to trigger change listeners if needed
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Setting only 0x2 still passes the 0x3 test in executeBindings, so the layout's
                // listener is reinstalled even if none was ever set.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the only variable id accepted; other ids return false and change nothing.
        if (5 == variableId) {
            setAddMoreClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAddMoreClick(@Nullable View.OnClickListener AddMoreClick) {
        this.mAddMoreClick = AddMoreClick;
        // Flagged under the lock that executeBindings uses for its snapshot, so a listener set
        // during a bind is picked up by the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getAddMoreClick() {
        return mAddMoreClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags together means a change made after this point
            // schedules a fresh bind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener addMoreClick = mAddMoreClick;

        android.view.View.OnClickListener addMoreClickOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {




                // When the listener is null this local stays null, and the layout below is given a
                // null click listener, which replaces any earlier one.
                if (addMoreClick != null) {
                    // read addMoreClick::onClick
                    addMoreClickOnClickAndroidViewViewOnClickListener = (((mAddMoreClickOnClickAndroidViewViewOnClickListener == null) ? (mAddMoreClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mAddMoreClickOnClickAndroidViewViewOnClickListener).setValue(addMoreClick));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.yfChestAddMore.setOnClickListener(addMoreClickOnClickAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static YfLayoutDrugChestAddMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugChestAddMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (YfLayoutDrugChestAddMoreBinding)DataBindingUtil.<YfLayoutDrugChestAddMoreBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.yf_layout_drug_chest_add_more, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutDrugChestAddMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugChestAddMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_layout_drug_chest_add_more, null, false), bindingComponent);
    }
    @NonNull
    public static YfLayoutDrugChestAddMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugChestAddMoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry exactly this tag string; any other tag, or none, throws a
        // RuntimeException.
        if (!"layout/yf_layout_drug_chest_add_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDrugChestAddMoreBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): addMoreClick
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private View.OnClickListener value;
        /**
         * Returns this wrapper for a non-null delegate and null otherwise, so executeBindings can
         * hand the result straight to setOnClickListener.
         */
        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards each click, with its view, to the delegate given in the most recent
            // setValue call.
            this.value.onClick(arg0);
        }
    }
}
