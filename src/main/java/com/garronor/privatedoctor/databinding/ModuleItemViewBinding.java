/*
 * Shows one ModuleItem as a row: an icon thumbnail, a title, a tip text, and a new/hot flag image.
 * Setting the item through setModuleItem or setVariable marks dirty bit 0x1 and requests a rebind.
 * executeBindings then takes and clears the dirty bits under the lock, reads the item's fields
 * once and pushes them to the four views. The constructor maps five views from the inflated root,
 * clears their tags and calls invalidateAll, so the first pass runs even before an item is set.
 * The static inflate and bind factories build instances from the module_item_view layout, and bind
 * checks the root's tag first.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.view.worksite.ModuleItem;
import com.garronor.privatedoctor.R;

public class ModuleItemViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView itemViewFlagIv;
    @NonNull
    public final SimpleDraweeView itemViewIconIv;
    @NonNull
    public final TextView itemViewTipsTv;
    @NonNull
    public final TextView itemViewTitleTv;
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Bit 0x1 means a new item and bit 0x2 means a full invalidation. executeBindings acts when
     * either is set (mask 0x3). Starting at -1 makes every bit set until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ModuleItem mModuleItem;

    public ModuleItemViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills an array of five views by binding index, and the casts below depend on
        // that order: 0 is the root layout, 1 the icon, 2 the title, 3 the tips and 4 the flag
        // image.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.itemViewFlagIv = (ImageView)bindings[4];
        // Each setTag(null) clears the marker tag that mapBindings used to locate the view.
        this.itemViewFlagIv.setTag(null);
        this.itemViewIconIv = (SimpleDraweeView)bindings[1];
        this.itemViewIconIv.setTag(null);
        this.itemViewTipsTv = (TextView)bindings[3];
        this.itemViewTipsTv.setTag(null);
        this.itemViewTitleTv = (TextView)bindings[2];
        this.itemViewTitleTv.setTag(null);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil can find it again from the
        // view.
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because a full rebind covers any pending item bit.
                // The lock guards the flags against setters running on other threads.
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
     * Only variable id 80 is accepted, and it is routed to setModuleItem. Any other id returns
     * false. Passing an object that isn't a ModuleItem with id 80 throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (80 == variableId) {
            setModuleItem((ModuleItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted. The next pass then clears both texts and hides the flag image.
     * notifyPropertyChanged(80) informs observers of this binding, and requestRebind schedules
     * executeBindings.
     */
    public void setModuleItem(@Nullable ModuleItem ModuleItem) {
        this.mModuleItem = ModuleItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }
    @Nullable
    public ModuleItem getModuleItem() {
        return mModuleItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered. Changes made inside a ModuleItem after it is set
        // show up only after another setModuleItem or invalidateAll call.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A setter that runs mid-pass sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean itemShowFlag = false;
        java.lang.String moduleItemLogo = null;
        boolean itemHasTips = false;
        android.graphics.drawable.Drawable iconNewOrHot = null;
        boolean moduleItemFlagNew = false;
        java.lang.String moduleItemName = null;
        com.garronor.doctor.provider.model.view.worksite.ModuleItem moduleItem = mModuleItem;
        java.lang.String moduleItemTip = null;
        int moduleItemFlag = 0;

        // With a null item, the defaults stay: texts null, showFlag false, flag 0. tipEmpty stays
        // false, so itemHasTips becomes true and the tips view is made visible with null text.
        if (((dirtyFlags & 0x3L) != 0)) {



                if (moduleItem != null) {
                    // read moduleItem.showFlag
                    itemShowFlag = moduleItem.isShowFlag();
                    // read moduleItem.logo
                    moduleItemLogo = moduleItem.getLogo();
                    // read moduleItem.tipEmpty
                    itemHasTips = moduleItem.isTipEmpty();
                    // read moduleItem.name
                    moduleItemName = moduleItem.getName();
                    // read moduleItem.flag
                    moduleItemFlag = moduleItem.getFlag();
                    // read moduleItem.tip
                    moduleItemTip = moduleItem.getTip();
                }
                // read !moduleItem.tipEmpty
                itemHasTips = !itemHasTips;


                // read moduleItem.flag == 1
                moduleItemFlagNew = (moduleItemFlag) == (1);
            // Flag 1 selects icon_new. Any other value, such as 0 or 2, selects icon_hot, so a
            // null item gets icon_hot. Bits 0x8 and 0x4 only record the chosen branch in the local
            // copy.
            if((dirtyFlags & 0x3L) != 0) {
                if(moduleItemFlagNew) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read moduleItem.flag == 1 ? @drawable/icon_new : @drawable/icon_hot
                iconNewOrHot = moduleItemFlagNew ? getDrawableFromResource(this.itemViewFlagIv, R.drawable.icon_new) : getDrawableFromResource(this.itemViewFlagIv, R.drawable.icon_hot);
        }

        // All six view updates run together, so a new item replaces every view state. Visibility
        // comes from showFlag for the flag image and from the negated tipEmpty for the tips text.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.itemViewFlagIv, iconNewOrHot);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setVisible(this.itemViewFlagIv, itemShowFlag);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.itemViewIconIv, moduleItemLogo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemViewTipsTv, moduleItemTip);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setVisible(this.itemViewTipsTv, itemHasTips);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemViewTitleTv, moduleItemName);
        }
    }
    @NonNull
    public static ModuleItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a DataBindingComponent use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ModuleItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ModuleItemViewBinding)DataBindingUtil.<ModuleItemViewBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.module_item_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ModuleItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ModuleItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root tag
        // check also applies here.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.module_item_view, null, false), bindingComponent);
    }
    @NonNull
    public static ModuleItemViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ModuleItemViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/module_item_view_0" is accepted. Any other tag, including
        // null, throws a RuntimeException that reports the tag found.
        if (!"layout/module_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ModuleItemViewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): moduleItem
        flag 1 (0x2L): null
        flag 2 (0x4L): moduleItem.flag == 1 ? @drawable/icon_new : @drawable/icon_hot
        flag 3 (0x8L): moduleItem.flag == 1 ? @drawable/icon_new : @drawable/icon_hot
    flag mapping end*/
}
