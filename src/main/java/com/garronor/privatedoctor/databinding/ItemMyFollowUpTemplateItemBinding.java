/*
 * Binds the item_my_follow_up_template_item layout, a root LinearLayout holding one title
 * TextView, to three variables: a title string, a click listener and a long-click listener. Each
 * setter stores its value, sets its own bit in mDirtyFlags, notifies its property id and requests
 * a rebind. executeBindings takes and clears the bits under the lock and then applies only the
 * parts whose bit, or the invalidate bit 0x8, is set. The root's listeners go through reusable
 * wrapper classes, and instances come from the static inflate and bind factories after the root
 * tag has been checked.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItemMyFollowUpTemplateItemBinding extends ViewDataBinding {

    /**
     * No includes and no id-only views exist, so both views are found through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * This field is public so callers can reach the TextView, but any text they write is replaced
     * whenever the title bit triggers a rebind.
     */
    @NonNull
    public final android.widget.TextView tvTemplateTitle;
    /**
     * Both wrappers are cached across rebinds, so a rebind does not allocate a new listener while
     * a non-null delegate is kept.
     */
    private OnLongClickListenerImpl mLongClickOnLongClickAndroidViewViewOnLongClickListener;
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    // variables
    @Nullable
    private View.OnLongClickListener mLongClick;
    @Nullable
    private View.OnClickListener mOnClick;
    @Nullable
    private String mTitle;

    public ItemMyFollowUpTemplateItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root LinearLayout and slot 1 is the title TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTemplateTitle = (android.widget.TextView) bindings[1];
        this.tvTemplateTitle.setTag(null);
        setRootTag(root);
        // Without this first invalidation the title and both listeners would stay unset until a
        // setter ran.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 appears in all three masks (0x9, 0xa and 0xc), so this single bit refreshes
                // the text and both listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until the first executeBindings clears the initial all-ones value, and true again
        // after any setter.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids 134, 89 and 71 are the same ones passed to notifyPropertyChanged by setTitle,
     * setOnClick and setLongClick. An unknown id returns false, and a value of the wrong type
     * throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (134 == variableId) {
            setTitle((String) variable);
        }
        else if (89 == variableId) {
            setOnClick((View.OnClickListener) variable);
        }
        else if (71 == variableId) {
            setLongClick((View.OnLongClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always declines to rebind.
        return false;
    }
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(134);
        super.requestRebind();
    }
    @Nullable
    public String getTitle() {
        return mTitle;
    }
    public void setOnClick(@Nullable View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }
    /**
     * A null longClick clears the root's long-click listener on the next pass.
     */
    public void setLongClick(@Nullable View.OnLongClickListener longClick) {
        this.mLongClick = longClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    @Nullable
    public View.OnLongClickListener getLongClick() {
        return mLongClick;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are cleared under the lock, so a setter that runs after this snapshot marks
        // its bit for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;
        View.OnClickListener onClick = mOnClick;
        View.OnLongClickListener longClick = mLongClick;
        OnLongClickListenerImpl androidViewViewOnLongClickListener = null;
        OnClickListenerImpl androidViewViewOnClickListener = null;

        // 0xc is the longClick bit 0x4 plus the invalidate bit 0x8. For example, after only
        // setTitle the flags are 0x1: this test and the 0xa test fail, and just the text is
        // rewritten.
        if ((dirtyFlags & 0xcL) != 0) {
                if (longClick != null) {
                    androidViewViewOnLongClickListener = (mLongClickOnLongClickAndroidViewViewOnLongClickListener == null) ? (mLongClickOnLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl()) : mLongClickOnLongClickAndroidViewViewOnLongClickListener;
                    androidViewViewOnLongClickListener = androidViewViewOnLongClickListener.setValue(longClick);
                }
        }
        // 0xa is the onClick bit 0x2 plus the invalidate bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
                if (onClick != null) {
                    androidViewViewOnClickListener = (mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener;
                    androidViewViewOnClickListener = androidViewViewOnClickListener.setValue(onClick);
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // A null local here removes any click listener from the root.
            this.mboundView0.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView0.setOnLongClickListener(androidViewViewOnLongClickListener);
        }
        // 0x9 is the title bit 0x1 plus 0x8. A null title is passed through unchanged.
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.tvTemplateTitle, title);
        }
    }
    /**
     * The long-click result comes from the delegate, so it decides whether the event is consumed.
     */
    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        private android.view.View.OnLongClickListener value;
        public OnLongClickListenerImpl setValue(android.view.View.OnLongClickListener value) {
            this.value = value;
            // Returning null for a null delegate lets the caller install no listener at all.
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(android.view.View arg0) {
            return this.value.onLongClick(arg0);
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        /**
         * Same pattern as the long-click wrapper: a null delegate yields a null listener.
         */
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): onClick
        flag 2 (0x4L): longClick
        flag 3 (0x8L): null
    flag mapping end*/
    @NonNull
    public static ItemMyFollowUpTemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMyFollowUpTemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
            return (ItemMyFollowUpTemplateItemBinding)DataBindingUtil.<ItemMyFollowUpTemplateItemBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.item_my_follow_up_template_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMyFollowUpTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMyFollowUpTemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
            // The view is inflated detached and then goes through the same tag check in bind.
            return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.item_my_follow_up_template_item, null, false), bindingComponent);
    }
    @NonNull
    public static ItemMyFollowUpTemplateItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMyFollowUpTemplateItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose root tag differs from this exact string is rejected with a
        // RuntimeException.
        if (!"layout/item_my_follow_up_template_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new ItemMyFollowUpTemplateItemBinding(bindingComponent, view);
    }
}
