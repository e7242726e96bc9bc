/*
 * Binds one drug chest row to a YFDrugItem: the item's recommend index, name and formatted channel
 * price fill three text views, and its count and maximum configure a YFNumberPicker. The count is
 * bound both ways: a full refresh registers yfNumberPickerValueChanged with the picker through
 * YFDrugItemAdapter.observeCountValue, and that listener writes the picker's value back into
 * whichever item is bound at the time. setDrugItem, or setVariable with id 36, replaces the item
 * and asks for a rebind; inflate and bind create the binding after checking the root's layout tag.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class YfLayoutDrugChestItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    /**
     * Not observed: the constructor reserves no observer slots and setDrugItem registers nothing,
     * so changes made to the item elsewhere show only after setDrugItem or invalidateAll.
     */
    @Nullable
    private com.landelin.yifeng.work.provider.po.YFDrugItem mDrugItem;
    /**
     * Reads mDrugItem when the picker reports a change, so it writes to the current item; with no
     * item bound the value is dropped.
     */
    private android.databinding.InverseBindingListener yfNumberPickerValueChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of drugItem.count
            //         is drugItem.setCount((int) yfNumberPicker.getNumberValue())
            float callbackSetDataJavaLangObjectDrugItemJavaLangObjectNullDrugItemJavaLangObjectNullSetDataFloat = yfNumberPicker.getNumberValue();
            // drugItem != null
            boolean drugItemJavaLangObjectNullDrugItem = false;
            com.landelin.yifeng.work.provider.po.YFDrugItem drugItem = mDrugItem;
            // drugItem != null
            drugItemJavaLangObjectNullDrugItem = (drugItem) != (null);
            if (drugItemJavaLangObjectNullDrugItem) {
                if (drugItem != null) {
                    // The float is narrowed to int by truncation toward zero, so 2.9f gives a
                    // count of 2. Since the item is not observed, this write schedules no rebind
                    // of this binding.
                    drugItem.setCount((int) callbackSetDataJavaLangObjectDrugItemJavaLangObjectNullDrugItemJavaLangObjectNullSetDataFloat);
                }
            }
        }
    };

    /**
     * 0x1 marks a new item and 0x2 a full refresh; the constructor's invalidateAll replaces the
     * initial all-ones value with 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.TextView mPriceText;
    @NonNull
    public final com.landelin.yifeng.view.YFNumberPicker yfNumberPicker;
    @NonNull
    public final android.widget.TextView yfRedTag;
    @NonNull
    public final com.landelin.yifeng.view.YFSpaceTextView yfTvName;

    public YfLayoutDrugChestItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mPriceText = (android.widget.TextView) bindings[3];
        this.mPriceText.setTag(null);
        this.yfNumberPicker = (com.landelin.yifeng.view.YFNumberPicker) bindings[4];
        this.yfNumberPicker.setTag(null);
        this.yfRedTag = (android.widget.TextView) bindings[1];
        this.yfRedTag.setTag(null);
        this.yfTvName = (com.landelin.yifeng.view.YFSpaceTextView) bindings[2];
        this.yfTvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 36, the id setDrugItem reports, is accepted; other ids return false and change
        // nothing.
        if (36 == variableId) {
            setDrugItem((com.landelin.yifeng.work.provider.po.YFDrugItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDrugItem(@Nullable com.landelin.yifeng.work.provider.po.YFDrugItem DrugItem) {
        this.mDrugItem = DrugItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Nullable
    public com.landelin.yifeng.work.provider.po.YFDrugItem getDrugItem() {
        return mDrugItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock keeps bits set during the rest of this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.landelin.yifeng.work.provider.po.YFDrugItem drugItem = mDrugItem;

        java.lang.String drugItemName = null;
        java.lang.String mPriceTextAndroidTextViewGetResourcesGetStringYf_price = null;
        java.lang.String drugItemRecommendIndex = null;
        float drugItemChannelPriceYuan = 0;
        int drugItemCount = 0;
        int drugItemMaxValue = 0;

        // 0x3 covers both bits. With a null item the locals keep their defaults, so name and index
        // become null, the picker gets count 0 and max 0, and the price string is formatted from
        // 0.0f.
        if ((dirtyFlags & 0x3L) != 0) {

                    if (drugItem != null) {
                        // read drugItem.recommendIndex
                        drugItemRecommendIndex = drugItem.getRecommendIndex();
                        // read drugItem.maxValue
                        drugItemMaxValue = drugItem.getMaxValue();
                        // read drugItem.count
                        drugItemCount = drugItem.getCount();
                        // read drugItem.channelPriceYuan
                        drugItemChannelPriceYuan = drugItem.getChannelPriceYuan();
                        // read drugItem.name
                        drugItemName = drugItem.getName();
                    }
                    // read @string/yf_price
                    mPriceTextAndroidTextViewGetResourcesGetStringYf_price = mPriceText.getResources().getString(
                    com.landelin.yifeng.R.string.yf_price
                        , java.lang.Float.valueOf(drugItemChannelPriceYuan));
        }
        // Every displayed value is re-applied whenever either bit is set, since all of them come
        // from the one item.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mPriceText, mPriceTextAndroidTextViewGetResourcesGetStringYf_price);
            this.yfNumberPicker.setNumberValue(drugItemCount);
            this.yfNumberPicker.setMaxValue(drugItemMaxValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfRedTag, drugItemRecommendIndex);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvName, drugItemName);
        }
        // Only the full-refresh bit 0x2 registers the inverse listener, so it is attached by the
        // constructor's first pass and again after invalidateAll, but not when setDrugItem sets
        // only 0x1; the listener still reaches a new item because it reads mDrugItem at call time.
        if ((dirtyFlags & 0x2L) != 0) {

            com.landelin.yifeng.work.model.YFDrugItemAdapter.observeCountValue(this.yfNumberPicker, yfNumberPickerValueChanged);
        }
    }
    @NonNull
    public static YfLayoutDrugChestItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugChestItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds and tag-checks the result.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_layout_drug_chest_item, null, false), bindingComponent);
    }
    
    @NonNull
    public static YfLayoutDrugChestItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugChestItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding, attaching to root when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<YfLayoutDrugChestItemBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.yf_layout_drug_chest_item, root, attachToRoot, bindingComponent);
    }
    
    @NonNull 
    public static YfLayoutDrugChestItemBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull 
    public static YfLayoutDrugChestItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root without the exact layout tag, including one with no tag, throws a
        // RuntimeException naming the tag found.
        if (!"layout/yf_layout_drug_chest_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDrugChestItemBinding(bindingComponent, view);
    }
}
