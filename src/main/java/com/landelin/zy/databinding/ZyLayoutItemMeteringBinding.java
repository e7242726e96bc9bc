/*
 * Keeps a row made of a LinearLayout, a title TextView and a ZYNumberPicker in step with one
 * nullable title string. setTitle, or setVariable with id 134, stores the value, raises dirty bit
 * 0x1 and asks for a rebind. executeBindings later takes and clears the bits under the instance
 * lock, and writes the title only when bit 0x1 or 0x2 is set. The static inflate and bind
 * factories build or accept the view tree, and bind refuses a root whose tag does not match. The
 * constructor ends with invalidateAll, so the first pass always writes the title, as null text if
 * none was set.
 */
package com.landelin.zy.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.landelin.zy.R;

public class ZyLayoutItemMeteringBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag, each keyed to its slot in the bindings array;
     * only the number picker, slot 2, is listed, which is why its tag is not reset in the
     * constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.zy_np_value, 2);
    }

    @Nullable
    private String mTitle;
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    @NonNull
    public final com.landelin.zy.view.ZYNumberPicker zyNpValue;
    @NonNull
    private final android.widget.TextView mTvTitle;

    /**
     * Pending-change bits: 0x1 for the title and 0x2 for a full refresh. The -1 start value is
     * replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ZyLayoutItemMeteringBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a three-slot array: 0 is the root, 1 the title view, 2 the picker found through
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTvTitle = (android.widget.TextView) bindings[1];
        this.mTvTitle.setTag(null);
        this.zyNpValue = (com.landelin.zy.view.ZYNumberPicker) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending title bit is dropped; 0x2 still passes the 0x3
            // test in executeBindings, so the title is written anyway.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 134 is handled, with a cast to String, so another type there throws
        // ClassCastException; any other id returns false and changes nothing.
        if (134 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // The view is not touched here; several calls before the rebind only leave the last
            // title to be shown.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(134);
        super.requestRebind();
    }
    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means a setTitle during this pass
            // sets a new bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.mTitle;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so the title
        // is written; with flags 0 nothing is.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mTvTitle, title);
        }
    }

    /**
     * The Bindable version of the LayoutInflater for the view
     * associated with this binding
     */
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutItemMeteringBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The Bindable version of the LayoutInflater for the view
     * associated with this binding
     */
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutItemMeteringBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then lets bind check the root tag.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.zy_layout_item_metering, null, false), bindingComponent);
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutItemMeteringBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutItemMeteringBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<com.landelin.zy.databinding.ZyLayoutItemMeteringBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.zy_layout_item_metering, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutItemMeteringBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutItemMeteringBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null tag or any other tag gives a RuntimeException naming the tag found.
        if ("layout/zy_layout_item_metering_0".equals(view.getTag())) {
            return new com.landelin.zy.databinding.ZyLayoutItemMeteringBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
