/*
 * Binds a drug row layout of five views (a root LinearLayout, a thumbnail and three text views) to
 * three variables: an enable flag, a YFDrug and a YFDrugClickListener. Each setter stores its
 * value, sets one bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits under the object lock, then pushes only the drug-derived values or only the
 * enable-derived values that changed. Clicks on the root go through mCallback26 into
 * _internalCallbackOnClick, which reads the current listener and drug at click time, so a listener
 * change needs no view update. The static inflate and bind factories build instances and require
 * the layout's root tag.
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

public class YfLayoutDrugItemAddBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Both tables are null because this layout has no included layouts and no id-to-index entries,
     * so mapBindings indexes all five views by itself.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView yfSdvThumb;
    @NonNull
    public final android.widget.TextView yfTvName;
    @NonNull
    public final android.widget.TextView yfTvPrice;
    @NonNull
    public final android.widget.TextView yfTvTips;
    // variables
    @Nullable
    private boolean mEnable;
    @Nullable
    private com.landelin.yifeng.work.pojo.YFDrug mDrug;
    @Nullable
    private com.landelin.yifeng.core.tools.YFDrugClickListener mItemClickListener;

    // runtime
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    // status
    private long mDirtyFlags = -1L;

    /**
     * Wraps an already inflated root whose bound views sit at indices 0 to 4 of the array that
     * mapBindings returns, and the count 5 must match that layout. Each view's tag is cleared
     * after lookup, setRootTag ties this binding to the root, and invalidateAll schedules the
     * first full bind.
     */
    public YfLayoutDrugItemAddBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.yfSdvThumb = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.yfSdvThumb.setTag(null);
        this.yfTvName = (android.widget.TextView) bindings[2];
        this.yfTvName.setTag(null);
        this.yfTvPrice = (android.widget.TextView) bindings[3];
        this.yfTvPrice.setTag(null);
        this.yfTvTips = (android.widget.TextView) bindings[4];
        this.yfTvTips.setTag(null);
        setRootTag(root);
        // listeners
        mCallback26 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback26 is created, so the first binding pass can attach a non-null click
        // listener to the root.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x8 rather than OR-ing it in. Both update masks in executeBindings
     * (0xa and 0x9) contain 0x8, so the next pass rewrites every view.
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
     * Dispatches a numeric variable id to its typed setter: 43 goes to enable, 33 to drug and 64
     * to the click listener. Any other id returns false and changes nothing. A value of the wrong
     * type throws ClassCastException, and null for id 43 throws NullPointerException on unboxing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (43 == variableId) {
            setEnable((boolean) variable);
        }
        else if (33 == variableId) {
            setDrug((com.landelin.yifeng.work.pojo.YFDrug) variable);
        }
        else if (64 == variableId) {
            setItemClickListener((com.landelin.yifeng.core.tools.YFDrugClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 only reaches the click binding and the tips visibility (mask 0x9).
     * notifyPropertyChanged informs observers of this binding, and requestRebind schedules
     * executeBindings.
     */
    public void setEnable(boolean Enable) {
        this.mEnable = Enable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public boolean getEnable() {
        return this.mEnable;
    }
    /**
     * Bit 0x2 selects the drug-derived views (mask 0xa). A null drug clears the name and
     * thumbnail, and the price still shows the resource formatted with 0.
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
     * Bit 0x4 is in neither update mask, so this call only records the listener; the click
     * callback reads mItemClickListener when a click happens.
     */
    public void setItemClickListener(@Nullable com.landelin.yifeng.core.tools.YFDrugClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    @Nullable
    public com.landelin.yifeng.core.tools.YFDrugClickListener getItemClickListener() {
        return this.mItemClickListener;
    }

    /**
     * Snapshots and zeroes mDirtyFlags under the lock, so a setter called during the pass sets
     * fresh bits and causes another pass. Example: a setDrug right after construction leaves
     * 0x8|0x2 = 0xa; 0xa & 0xa and 0xa & 0x9 = 0x8 are both non-zero, so every view is rewritten.
     * A later setEnable alone leaves 0x1, so only the click binding and the tips visibility
     * update.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean enable = false;
        int enableTextViewVISIBLEGONE = 0;
        com.landelin.yifeng.work.pojo.YFDrug drug = null;
        java.lang.String drugName = null;
        boolean drugEnable = false;
        com.landelin.yifeng.core.tools.YFDrugClickListener itemClickListener = null;
        java.lang.String drugThumbnail = null;
        android.content.res.Resources yfTvPriceResources = null;
        float drugChannelPriceYuan = 0f;
        java.lang.String yfTvPriceAndroidStringYfPriceYfTvPriceResourcesGetStringRStringYfPriceDrugChannelPriceYuan = null;

        enable = mEnable;
        drug = mDrug;
        itemClickListener = mItemClickListener;
        // Computed on every pass but applied only when mask 0x9 matches: true shows the tips text,
        // and false removes it from layout with GONE.
        enableTextViewVISIBLEGONE = ((enable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        // Drug values are read only for a drug change or a full refresh. With a null drug they
        // keep their defaults: null strings, a 0f price and false enable.
        if((dirtyFlags & 0xaL) != 0) {
            if (drug != null) {
                // read drug.getChannelPriceYuan()
                drugChannelPriceYuan = drug.getChannelPriceYuan();
                // read drug.getName()
                drugName = drug.getName();
                // read drug.getEnable()
                drugEnable = drug.getEnable();
                // read drug.getThumbnail()
                drugThumbnail = drug.getThumbnail();
            }
            // read @string/yf_price, drug.getChannelPriceYuan()
            yfTvPriceResources = yfTvPrice.getResources();
            // The price float is formatted into the yf_price resource even when drug is null,
            // which then shows 0.
            yfTvPriceAndroidStringYfPriceYfTvPriceResourcesGetStringRStringYfPriceDrugChannelPriceYuan = yfTvPriceResources.getString(R.string.yf_price, drugChannelPriceYuan);
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // The root's enabled state follows the drug's own enable flag. Clickability below
            // follows the separate enable variable.
            com.landelin.yifeng.core.binding.YFViewBindingAdapter.setEnable(this.mboundView0, drugEnable);
            com.landelin.yifeng.core.binding.YFViewBindingAdapter.setThumbnail(this.yfSdvThumb, drugThumbnail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvName, drugName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvPrice, yfTvPriceAndroidStringYfPriceYfTvPriceResourcesGetStringRStringYfPriceDrugChannelPriceYuan);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Attaches mCallback26 and passes enable as the clickable flag, so clicks reach the
            // callback only while enable is true.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView0, mCallback26, enable);
            this.yfTvTips.setVisibility(enableTextViewVISIBLEGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemClickListener
        com.landelin.yifeng.core.tools.YFDrugClickListener itemClickListener = mItemClickListener;
        // drug
        com.landelin.yifeng.work.pojo.YFDrug drug = mDrug;
        // itemClickListener != null
        boolean itemClickListenerJavaLangObjectNull = false;

        // The fields were copied into locals, so the null check and the call see the same
        // listener. sourceId is ignored because 1 is the only callback id created here.
        itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
        if (itemClickListenerJavaLangObjectNull) {


            // With no listener the click is dropped; a null drug is still passed through.
            itemClickListener.onDrugClick(drug);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): enable
        flag 1 (0x2L): drug
        flag 2 (0x4L): itemClickListener
        flag 3 (0x8L): null
    flag mapping end*/
    @NonNull
    public static YfLayoutDrugItemAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. The four-argument form inflates through
        // DataBindingUtil, which creates the binding for this layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugItemAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<YfLayoutDrugItemAddBinding>inflate(inflater, com.landelin.yifeng.R.layout.yf_layout_drug_item_add, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutDrugItemAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugItemAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates and wraps the root through
        // bind.
        return bind(inflater.inflate(com.landelin.yifeng.R.layout.yf_layout_drug_item_add, null, false), bindingComponent);
    }
    @NonNull
    public static YfLayoutDrugItemAddBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugItemAddBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws RuntimeException
        // naming the tag found.
        if (!"layout/yf_layout_drug_item_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDrugItemAddBinding(bindingComponent, view);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable here is an observable field, so every field change report returns false and
        // requests no rebind.
        switch(localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

}
