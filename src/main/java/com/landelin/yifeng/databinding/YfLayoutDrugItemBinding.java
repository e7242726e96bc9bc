/*
 * Binds a drug list row of ten views to a YFNormalDrugItemHandler, a YFDrug and a
 * View.OnLongClickListener. Setters store the value, set a bit in mDirtyFlags and request a
 * rebind. executeBindings snapshots and clears the bits, derives text, visibility, enabled state
 * and color from the drug, and applies only the groups whose bits match. A plain click on the root
 * goes through mCallback30 into _internalCallbackOnClick, which passes the current drug to the
 * current handler. A long click goes through a cached OnLongClickListenerImpl that forwards to the
 * supplied listener. The static inflate and bind factories build instances and insist on the
 * layout's root tag.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.yifeng.R;

public class YfLayoutDrugItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // yf_fl_state is the one view looked up by id instead of by a binding tag, and mapBindings
        // puts it in slot 9, the last of the ten.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.yf_fl_state, 9);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    public final android.widget.FrameLayout yfFlState;
    @NonNull
    public final android.widget.TextView yfRedTag;
    @NonNull
    public final com.landelin.yifeng.view.YFThumbView yfSdvThumb;
    @NonNull
    public final android.widget.TextView yfTvAddState;
    @NonNull
    public final com.landelin.yifeng.view.YFSpaceTextView yfTvName;
    @NonNull
    public final android.widget.TextView yfTvPrice;
    @NonNull
    public final android.widget.TextView yfTvStock;
    @NonNull
    public final android.widget.TextView yfTvTips;
    // variables
    @Nullable
    private com.landelin.yifeng.ui.home.YFNormalDrugItemHandler mHandler;
    @Nullable
    private com.landelin.yifeng.work.pojo.YFDrug mDrug;
    @Nullable
    private android.view.View.OnLongClickListener mLongClick;

    // runtime
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    // status
    private long mDirtyFlags = -1L;
    /**
     * Long-click wrapper kept across passes. It is created for the first non-null longClick and
     * then reused, so a rebind does not allocate a new listener.
     */
    private YfLayoutDrugItemBinding.OnLongClickListenerImpl mLongClickOnLongClickAndroidViewViewOnLongClickListener;

    /**
     * mapBindings fills ten slots. Indices 0 to 8 are bound views whose tags are cleared after
     * lookup, while index 9 is yfFlState, found by id, so its tag is left as inflated. The root
     * tag is then set, mCallback30 is created, and invalidateAll schedules the first full bind.
     */
    public YfLayoutDrugItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.yfFlState = (android.widget.FrameLayout) bindings[9];
        this.yfRedTag = (android.widget.TextView) bindings[3];
        this.yfRedTag.setTag(null);
        this.yfSdvThumb = (com.landelin.yifeng.view.YFThumbView) bindings[1];
        this.yfSdvThumb.setTag(null);
        this.yfTvAddState = (android.widget.TextView) bindings[6];
        this.yfTvAddState.setTag(null);
        this.yfTvName = (com.landelin.yifeng.view.YFSpaceTextView) bindings[4];
        this.yfTvName.setTag(null);
        this.yfTvPrice = (android.widget.TextView) bindings[7];
        this.yfTvPrice.setTag(null);
        this.yfTvStock = (android.widget.TextView) bindings[5];
        this.yfTvStock.setTag(null);
        this.yfTvTips = (android.widget.TextView) bindings[8];
        this.yfTvTips.setTag(null);
        setRootTag(root);
        // listeners
        mCallback30 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Sets only 0x8. Every update group in executeBindings (masks 0xa, 0xc and 0x8) contains it,
     * so the next pass rewrites all views and reattaches the click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true from any setter call until executeBindings zeroes the flags.
     */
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
     * Maps id 48 to handler, 33 to drug and 71 to long click; any other id returns false and
     * changes nothing. A value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (48 == variableId) {
            setHandler((com.landelin.yifeng.ui.home.YFNormalDrugItemHandler) variable);
        }
        else if (33 == variableId) {
            setDrug((com.landelin.yifeng.work.pojo.YFDrug) variable);
        }
        else if (71 == variableId) {
            setLongClick((android.view.View.OnLongClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is in no update mask. The handler is read only when a click arrives, so setting it
     * changes no view.
     */
    public void setHandler(@Nullable com.landelin.yifeng.ui.home.YFNormalDrugItemHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Nullable
    public com.landelin.yifeng.ui.home.YFNormalDrugItemHandler getHandler() {
        return this.mHandler;
    }
    /**
     * Bit 0x2 selects mask 0xa, which recomputes and rewrites every drug-derived view.
     */
    public void setDrug(@Nullable com.landelin.yifeng.work.pojo.YFDrug Drug) {
        this.mDrug = Drug;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Nullable
    public com.landelin.yifeng.work.pojo.YFDrug getDrug() {
        return this.mDrug;
    }
    /**
     * Bit 0x4 selects mask 0xc, which rewraps the listener and reattaches it to the root. Passing
     * null removes the long-click listener.
     */
    public void setLongClick(@Nullable android.view.View.OnLongClickListener LongClick) {
        this.mLongClick = LongClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnLongClickListener getLongClick() {
        return this.mLongClick;
    }

    /**
     * Takes and zeroes the flags under the lock. Drug values are computed only for mask 0xa (drug
     * or full refresh), and the long-click wrapper only for 0xc (longClick or full refresh).
     * Example: setDrug and setLongClick before a pass leave 0x2|0x4 = 0x6. Both 0x6 & 0xa and 0x6
     * & 0xc are non-zero, but 0x6 & 0x8 is zero, so every group except the click listener is
     * reapplied.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.landelin.yifeng.ui.home.YFNormalDrugItemHandler handler = null;
        com.landelin.yifeng.work.pojo.YFDrug drug = null;
        android.view.View.OnLongClickListener longClick = null;
        float drugChannelPriceYuan = 0f;
        boolean drugIsOOS = false;
        com.landelin.yifeng.work.pojo.YFDrug.Prompt drugPrompt = null;
        java.lang.String drugName = null;
        int drugStock = 0;
        boolean drugIsAdded = false;
        java.lang.String drugThumbnail = null;
        java.lang.String drugRecommendIndex = null;
        android.content.res.Resources yfTvPriceResources = null;
        java.lang.String yfTvPriceAndroidStringYfPriceYfTvPriceResourcesGetStringRStringYfPriceDrugChannelPriceYuan = null;
        boolean drugIsOOSBoolean0 = false;
        boolean drugPromptJavaLangObjectNull = false;
        android.content.res.Resources yfTvStockResources = null;
        java.lang.String yfTvStockAndroidStringYfStockDrugStock = null;
        int yfTvStockDrugIsAddedVISIBLEGONE = 0;
        int yfTvAddStateDrugIsAddedVISIBLEGONE = 0;
        int drugPromptColorValue = 0;
        java.lang.String drugPromptMsg = null;
        int yfTvTipsDrugPromptJavaLangObjectNullViewVISIBLEViewGONE = 0;
        YfLayoutDrugItemBinding.OnLongClickListenerImpl longClickOnLongClickAndroidViewViewOnLongClickListener = null;

        handler = mHandler;
        drug = mDrug;
        longClick = mLongClick;
        if((dirtyFlags & 0xaL) != 0) {
                // A null drug leaves the defaults: not out of stock, not added, no prompt, stock 0
                // and price 0f. The row then shows as enabled, with stock and price formatted from
                // zero and no tips.
                if (drug != null) {
                    // read drug.getChannelPriceYuan()
                    drugChannelPriceYuan = drug.getChannelPriceYuan();
                    // read drug.isOOS()
                    drugIsOOS = drug.isOOS();
                    // read drug.getPrompt()
                    drugPrompt = drug.getPrompt();
                    // read drug.getName()
                    drugName = drug.getName();
                    // read drug.getStock()
                    drugStock = drug.getStock();
                    // read drug.isAdded()
                    drugIsAdded = drug.isAdded();
                    // read drug.getThumbnail()
                    drugThumbnail = drug.getThumbnail();
                    // read drug.getRecommendIndex()
                    drugRecommendIndex = drug.getRecommendIndex();
                }
            // read @string/yf_price, drug.getChannelPriceYuan()
            yfTvPriceResources = yfTvPrice.getResources();
            // Formatted even for a null drug, in which case the yf_price resource shows 0.
            yfTvPriceAndroidStringYfPriceYfTvPriceResourcesGetStringRStringYfPriceDrugChannelPriceYuan = yfTvPriceResources.getString(R.string.yf_price, drugChannelPriceYuan);
            // read !drug.isOOS()
            drugIsOOSBoolean0 = !drugIsOOS;
            // read drug.getPrompt() != null
            drugPromptJavaLangObjectNull = (drugPrompt) != (null);
            // read @string/yf_stock, drug.getStock()
            yfTvStockResources = yfTvStock.getResources();
            yfTvStockAndroidStringYfStockDrugStock = yfTvStockResources.getString(R.string.yf_stock, drugStock);
            // read drug.isAdded() ? View.GONE : View.VISIBLE
            yfTvStockDrugIsAddedVISIBLEGONE = ((drugIsAdded) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read drug.isAdded() ? View.VISIBLE : View.GONE
            yfTvAddStateDrugIsAddedVISIBLEGONE = ((drugIsAdded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Without a prompt, message and color stay null and 0. The tips view is then GONE,
                // so the zero color is never seen.
                if (drugPrompt != null) {
                    // read drug.getPrompt().getColorValue()
                    drugPromptColorValue = drugPrompt.getColorValue();
                    // read drug.getPrompt().getMsg()
                    drugPromptMsg = drugPrompt.getMsg();
                }
            // read drug.getPrompt() != null ? View.VISIBLE : View.GONE
            yfTvTipsDrugPromptJavaLangObjectNullViewVISIBLEViewGONE = ((drugPromptJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if((dirtyFlags & 0xcL) != 0) {

            // A null longClick leaves the local null, so setOnLongClickListener below removes any
            // earlier listener. Otherwise the cached wrapper is created once and pointed at the
            // new listener.
            if(longClick != null) {
                // reuse the cached wrapper around longClick
                longClickOnLongClickAndroidViewViewOnLongClickListener = (((mLongClickOnLongClickAndroidViewViewOnLongClickListener == null) ? (mLongClickOnLongClickAndroidViewViewOnLongClickListener = new YfLayoutDrugItemBinding.OnLongClickListenerImpl()) : mLongClickOnLongClickAndroidViewViewOnLongClickListener).setValue(longClick));
            }
        }

        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on a full refresh, because mCallback30 never changes and the handler
            // is read at click time.
            this.mboundView0.setOnClickListener(mCallback30);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView0.setOnLongClickListener(longClickOnLongClickAndroidViewViewOnLongClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The container and the thumbnail both receive the not-out-of-stock value through
            // YFViewBindingAdapter.setEnable.
            com.landelin.yifeng.core.binding.YFViewBindingAdapter.setEnable(this.mboundView2, drugIsOOSBoolean0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfRedTag, drugRecommendIndex);
            com.landelin.yifeng.core.binding.YFViewBindingAdapter.setThumbnail(this.yfSdvThumb, drugThumbnail);
            com.landelin.yifeng.core.binding.YFViewBindingAdapter.setEnable(this.yfSdvThumb, drugIsOOSBoolean0);
            this.yfTvAddState.setVisibility(yfTvAddStateDrugIsAddedVISIBLEGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvName, drugName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvPrice, yfTvPriceAndroidStringYfPriceYfTvPriceResourcesGetStringRStringYfPriceDrugChannelPriceYuan);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvStock, yfTvStockAndroidStringYfStockDrugStock);
            this.yfTvStock.setVisibility(yfTvStockDrugIsAddedVISIBLEGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvTips, drugPromptMsg);
            this.yfTvTips.setTextColor(drugPromptColorValue);
            this.yfTvTips.setVisibility(yfTvTipsDrugPromptJavaLangObjectNullViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.landelin.yifeng.ui.home.YFNormalDrugItemHandler handler = mHandler;
        // drug
        com.landelin.yifeng.work.pojo.YFDrug drug = mDrug;


        // The locals snapshot the fields, so the null check and the call see the same handler.
        // With no handler the click is dropped; a null drug is still passed on.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onDrugItemClick(drug);
        }
    }
    // Listeners
    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        /**
         * The listener that long clicks are forwarded to. executeBindings only hands this wrapper
         * out after giving it a non-null value.
         */
        private android.view.View.OnLongClickListener value;
        /**
         * Returns null instead of this when given null. A caller then attaches no listener at all,
         * rather than a wrapper that would throw on a long click.
         */
        public OnLongClickListenerImpl setValue(android.view.View.OnLongClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(android.view.View arg0) {
            // Returns the wrapped listener's result, which tells the view whether the long click
            // was consumed.
            return this.value.onLongClick(arg0);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): drug
        flag 2 (0x4L): longClick
        flag 3 (0x8L): null
    flag mapping end*/
    @NonNull
    public static YfLayoutDrugItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and delegates to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the row layout through DataBindingUtil, honoring the given parent and attach
        // flag.
        return android.databinding.DataBindingUtil.<YfLayoutDrugItemBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.yf_layout_drug_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutDrugItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates the root tag in bind.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_layout_drug_item, null, false), bindingComponent);
    }
    @NonNull
    public static YfLayoutDrugItemBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugItemBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws RuntimeException
        // naming the tag found.
        if (!"layout/yf_layout_drug_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDrugItemBinding(bindingComponent, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change report never requests a rebind.
        switch(localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

}
