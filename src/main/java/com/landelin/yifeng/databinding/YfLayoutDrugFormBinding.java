/*
 * Binds a drug row layout to a YFDrugItem and to click, long-click and count-change listeners. The
 * row holds a LinearLayout, a thumbnail, a tag text, a name, a number picker and a price text.
 * Setters store a value, raise one bit of mDirtyFlags and request a rebind. executeBindings copies
 * and clears the bits and reapplies only the groups whose bit, or the full-pass bit 0x10, is set.
 * Data also flows back: during a full pass an inverse listener is registered on the picker, and it
 * writes the picker's value into the bound item's count. The static inflate and bind methods
 * create instances, and bind checks the root's tag first.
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

import com.landelin.yifeng.R;

public class YfLayoutDrugFormBinding extends ViewDataBinding {
    
            
        
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        private static final SparseIntArray sViewsWithIds;
        static {
            sIncludes = null;
                            // No view is looked up by id, so all six views in the constructor come
                            // from their binding tags.
                            sViewsWithIds = null;
            }
        // views
        @NonNull
        public final android.widget.LinearLayout yfLyDrug;
    @NonNull
    public final com.landelin.yifeng.view.YFNumberPicker yfNumberPicker;
    @NonNull
    public final android.widget.TextView yfRedTag;
    @NonNull
    public final com.landelin.yifeng.view.YFThumbView yfSdvThumb;
    @NonNull
    public final com.landelin.yifeng.view.YFSpaceTextView yfTvName;
    @NonNull
    public final android.widget.TextView yfTvPrice;
    // variables
    @Nullable
    private com.landelin.yifeng.view.YFNumberPicker.OnNumberValueChangedListener mChangedListener;
    @Nullable
    private android.view.View.OnLongClickListener mItemLongClickListener;
    /**
     * The item is read through its getters only in executeBindings. No field is observed, so edits
     * made inside the item reach the views only after setDrugItem or invalidateAll raises a bit
     * again.
     */
    @Nullable
    private com.landelin.yifeng.work.provider.po.YFDrugItem mDrugItem;
    @Nullable
    private android.view.View.OnClickListener mItemClickListener;
    // listeners
    private OnClickListenerImpl mItemClickListenerOnClickAndroidViewViewOnClickListener;
    /**
     * Created on first use in executeBindings and then reused, with only their delegate replaced.
     */
    private OnLongClickListenerImpl mItemLongClickListenerOnLongClickAndroidViewViewOnLongClickListener;
    // Inverse Binding Event Handlers
        private android.databinding.InverseBindingListener yfNumberPickernumberValueAttrChanged = new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of drugItem.count
                //         is {callback.setCount((int) yfNumberPicker.getNumberValue())}
                float yfNumberPickerGetNumberValue = yfNumberPicker.getNumberValue();
                //         is callback
                com.landelin.yifeng.work.provider.po.YFDrugItem callback = mDrugItem;
                // callback != null
                boolean callbackJavaLangObjectNull = false;

                // A missing item makes a picker change a no-op rather than throwing.
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {




                    // The cast truncates toward zero, so 2.9 becomes a count of 2. No dirty bit is
                    // raised here, so the views are not rebound from this write.
                    callback.setCount((int) yfNumberPickerGetNumberValue);
                }
            }
        };

    public YfLayoutDrugFormBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots, one per bound view, each cast to its concrete type below.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.yfLyDrug = (android.widget.LinearLayout) bindings[0];
        this.yfLyDrug.setTag(null);
        this.yfNumberPicker = (com.landelin.yifeng.view.YFNumberPicker) bindings[4];
        this.yfNumberPicker.setTag(null);
        this.yfRedTag = (android.widget.TextView) bindings[2];
        this.yfRedTag.setTag(null);
        this.yfSdvThumb = (com.landelin.yifeng.view.YFThumbView) bindings[1];
        this.yfSdvThumb.setTag(null);
        this.yfTvName = (com.landelin.yifeng.view.YFSpaceTextView) bindings[3];
        this.yfTvName.setTag(null);
        this.yfTvPrice = (android.widget.TextView) bindings[5];
        this.yfTvPrice.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, which also registers the inverse listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping the all-ones starting value. 0x10 alone is
                // enough because every mask tested in executeBindings (0x12, 0x14, 0x18, 0x10,
                // 0x11) contains it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, even 0x10 alone, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 13, 65, 36 and 64 route to the four setters. Any other id changes nothing and
        // returns false.
        if (13 == variableId) {
            setChangedListener((com.landelin.yifeng.view.YFNumberPicker.OnNumberValueChangedListener) variable);
        }
        else if (65 == variableId) {
            setItemLongClickListener((android.view.View.OnLongClickListener) variable);
        }
        else if (36 == variableId) {
            setDrugItem((com.landelin.yifeng.work.provider.po.YFDrugItem) variable);
        }
        else if (64 == variableId) {
            setItemClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChangedListener(@Nullable com.landelin.yifeng.view.YFNumberPicker.OnNumberValueChangedListener ChangedListener) {
        this.mChangedListener = ChangedListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public com.landelin.yifeng.view.YFNumberPicker.OnNumberValueChangedListener getChangedListener() {
        return this.mChangedListener;
    }
    public void setItemLongClickListener(@Nullable android.view.View.OnLongClickListener ItemLongClickListener) {
        this.mItemLongClickListener = ItemLongClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnLongClickListener getItemLongClickListener() {
        return this.mItemLongClickListener;
    }
    /**
     * Raising 0x4 makes the next pass re-read every field the row shows. Passing null resets those
     * views to the defaults declared in executeBindings.
     */
    public void setDrugItem(@Nullable com.landelin.yifeng.work.provider.po.YFDrugItem DrugItem) {
        this.mDrugItem = DrugItem;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Nullable
    public com.landelin.yifeng.work.provider.po.YFDrugItem getDrugItem() {
        return this.mDrugItem;
    }
    public void setItemClickListener(@Nullable android.view.View.OnClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getItemClickListener() {
        return this.mItemClickListener;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter called during the update raises
        // its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for a null item: null texts and thumbnail, a count and maximum of 0, a price of
        // 0.0f and a disabled state.
        java.lang.String recommendIndex = null;
        int drugItemMaxValue = 0;
        float drugItemGetChannelPricePrice = 0.0f;
        com.landelin.yifeng.view.YFNumberPicker.OnNumberValueChangedListener changedListener = mChangedListener;
        android.view.View.OnLongClickListener itemLongClickListener = mItemLongClickListener;
        int drugItemCount = 0;
        com.landelin.yifeng.work.provider.po.YFDrugItem drugItem = mDrugItem;
        java.lang.String drugItemGetChannelPricePriceYfPrice = null;
        boolean drugItemEnable = false;
        android.view.View.OnClickListener itemClickListener = mItemClickListener;
        java.lang.String drugItemThumbnail = null;
        java.lang.String yfTvNameGetStringDrugItemName = null;
        OnLongClickListenerImpl itemLongClickListenerOnLongClickAndroidViewViewOnLongClickListener = null;
        OnClickListenerImpl itemClickListenerOnClickAndroidViewViewOnClickListener = null;

        // Mask 0x12 means a new long-click listener or a full pass. A null listener leaves the
        // local null, so the row's long-click handler is removed further down.
        if ((dirtyFlags & 0x12L) != 0) {



                    if (itemLongClickListener != null) {
                        // read itemLongClickListener::onLongClick
                        itemLongClickListenerOnLongClickAndroidViewViewOnLongClickListener = (((mItemLongClickListenerOnLongClickAndroidViewViewOnLongClickListener == null) ? (mItemLongClickListenerOnLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl()) : mItemLongClickListenerOnLongClickAndroidViewViewOnLongClickListener).setValue(itemLongClickListener));
                    }
            }
        // With a null item every local keeps its default, but the price text is still formatted
        // from yf_price with 0.0f. The price view therefore gets a string while the other texts
        // are cleared.
        if ((dirtyFlags & 0x14L) != 0) {



                if (drugItem != null) {
                    // read drugItem.recommendIndex
                    recommendIndex = drugItem.getRecommendIndex();
                    // read drugItem.enable
                    drugItemEnable = drugItem.getEnable();
                    // read drugItem.maxValue
                    drugItemMaxValue = drugItem.getMaxValue();
                    // read drugItem.count
                    drugItemCount = drugItem.getCount();
                    // read drugItem.channelPriceYuan
                    drugItemGetChannelPricePrice = drugItem.getChannelPriceYuan();
                    // read drugItem.name
                    yfTvNameGetStringDrugItemName = drugItem.getName();
                    // read drugItem.thumbnail
                    drugItemThumbnail = drugItem.getThumbnail();
                }


                // read @string/yf_price
                drugItemGetChannelPricePriceYfPrice = yfTvPrice.getResources().getString(R.string.yf_price, drugItemGetChannelPricePrice);
            }
        if ((dirtyFlags & 0x18L) != 0) {



                    // Reuses one OnClickListenerImpl and swaps its delegate. A null listener
                    // leaves the local null, so the row's click handler is cleared below.
                    if (itemClickListener != null) {
                        // read itemClickListener::onClick
                        itemClickListenerOnClickAndroidViewViewOnClickListener = (((mItemClickListenerOnClickAndroidViewViewOnClickListener == null) ? (mItemClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mItemClickListenerOnClickAndroidViewViewOnClickListener).setValue(itemClickListener));
                    }
            }
        if ((dirtyFlags & 0x18L) != 0) {

                this.yfLyDrug.setOnClickListener(itemClickListenerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {

                this.yfLyDrug.setOnLongClickListener(itemLongClickListenerOnLongClickAndroidViewViewOnLongClickListener);
        }
        // Applies every value read from the item in one block. The same enable value goes to both
        // the row and the thumbnail.
        if ((dirtyFlags & 0x14L) != 0) {

                com.landelin.yifeng.core.binding.YFViewBindingAdapter.setEnable(this.yfLyDrug, drugItemEnable);
                this.yfNumberPicker.setNumberValue(drugItemCount);
                this.yfNumberPicker.setMaxValue(drugItemMaxValue);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.yfRedTag, recommendIndex);
                com.landelin.yifeng.core.binding.YFViewBindingAdapter.setThumbnail(this.yfSdvThumb, drugItemThumbnail);
                com.landelin.yifeng.core.binding.YFViewBindingAdapter.setEnable(this.yfSdvThumb, drugItemEnable);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvName, yfTvNameGetStringDrugItemName);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvPrice, drugItemGetChannelPricePriceYfPrice);
        }
        // No setter raises 0x10, so the inverse listener is registered only on the first pass or
        // after invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {

                com.landelin.yifeng.work.model.YFDrugItemAdapter.observeCountValue(this.yfNumberPicker, yfNumberPickernumberValueAttrChanged);
        }
        // The count-change listener reaches the picker through YFViewBindingAdapter.setAdapter
        // when it changes or on a full pass.
        if ((dirtyFlags & 0x11L) != 0) {

                com.landelin.yifeng.core.binding.YFViewBindingAdapter.setAdapter(this.yfNumberPicker, changedListener);
        }
    }

    @NonNull
    public static YfLayoutDrugFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (YfLayoutDrugFormBinding) DataBindingUtil.inflate(inflater, R.layout.yf_layout_drug_form, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutDrugFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check applies here too.
        return bind(inflater.inflate(R.layout.yf_layout_drug_form, null, false), bindingComponent);
    }
    @NonNull
    public static YfLayoutDrugFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugFormBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, throws before any field is assigned.
        if (!"layout/yf_layout_drug_form_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDrugFormBinding(bindingComponent, view);
    }

    /**
     * The super constructor received 0 observed fields, so there is never a field change to
     * report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null delegate lets the result be passed straight to
            // setOnClickListener to clear it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Dereferences the delegate without a check; executeBindings calls setValue only with
            // a non-null listener.
            this.value.onClick(arg0); 
        }
    }    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        private android.view.View.OnLongClickListener value;
        public OnLongClickListenerImpl setValue(android.view.View.OnLongClickListener value) {
            this.value = value;
            // Same null-to-null rule as the click wrapper, for setOnLongClickListener.
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(android.view.View arg0) {
            // The delegate's return value decides whether the long press counts as consumed.
            return this.value.onLongClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): changedListener
        flag 1 (0x2L): itemLongClickListener
        flag 2 (0x4L): drugItem
        flag 3 (0x8L): itemClickListener
        flag 4 (0x10L): null
    flag mapping end*/
}
