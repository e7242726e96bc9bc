/*
 * Binds one drug tile in a grid: thumbnail, name, recommend tag and formatted price come from a
 * YFDrug, and a click on the root is reported to a YFDrugClickListener. setDrug and
 * setDrugClickListener store their values, mark dirty bits and request a rebind. executeBindings
 * refreshes the content views only when the drug or a full refresh is pending. The root's click
 * listener is a fixed callback made in the constructor that reads the listener and drug only when
 * clicked, so a new listener needs no view update.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landelin.yifeng.R;
import com.landelin.yifeng.adapter.callback.YFDrugClickListener;
import com.landelin.yifeng.core.binding.YFViewBindingAdapter;
import com.landelin.yifeng.view.YFSpaceTextView;
import com.landelin.yifeng.work.pojo.YFDrug;

public class YfLayoutDrugItemGridBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Pending-work bits: 1 drugClickListener, 2 drug, 4 full refresh. Mask 6 refreshes content and
     * mask 4 attaches the click callback; bit 1 alone matches neither.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView yfRedTag;
    @NonNull
    public final SimpleDraweeView yfSdvThumb;
    @NonNull
    public final YFSpaceTextView yfTvName;
    @NonNull
    public final TextView yfTvPrice;
    /**
     * Sends clicks on the root to _internalCallbackOnClick with source id 1.
     */
    @Nullable
    private final View.OnClickListener mCallback35;
    @Nullable
    private YFDrugClickListener mDrugClickListener;
    @Nullable
    private YFDrug mDrug;

    public YfLayoutDrugItemGridBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // No includes and no id-only views, so all five views are found through their binding
        // tags.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.yfRedTag = (TextView) bindings[2];
        this.yfRedTag.setTag(null);
        this.yfSdvThumb = (SimpleDraweeView) bindings[1];
        this.yfSdvThumb.setTag(null);
        this.yfTvName = (YFSpaceTextView) bindings[3];
        this.yfTvName.setTag(null);
        this.yfTvPrice = (TextView) bindings[4];
        this.yfTvPrice.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the first pass can attach it to the root.
        this.mCallback35 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 matches both masks in executeBindings, so the first pass sets the content and
            // attaches the click callback.
            this.mDirtyFlags = 4;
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
        if (35 == variableId) {
            setDrugClickListener((YFDrugClickListener) variable);
        } else if (33 == variableId) {
            setDrug((YFDrug) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDrugClickListener(@Nullable YFDrugClickListener drugClickListener) {
        this.mDrugClickListener = drugClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Nullable
    public YFDrugClickListener getDrugClickListener() {
        return this.mDrugClickListener;
    }

    public void setDrug(@Nullable YFDrug drug) {
        this.mDrug = drug;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Nullable
    public YFDrug getDrug() {
        return this.mDrug;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long _dirtyFlags;
        synchronized (this) {
            _dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        YFDrugClickListener drugClickListener = this.mDrugClickListener;
        String priceText = null;
        YFDrug drug = this.mDrug;
        int mboundView0Visibility = 0;
        String drugYfDrugName = null;
        String drugYfDrugThumbnail = null;
        String drugYfDrugRecommendIndex = null;
        boolean drugNotNull = false;
        float drugGetChannelPriceYuan = 0;
        // Example: setDrug sets bit 2; 2 & 6 is nonzero, so the content is refreshed, while 2 & 4
        // is zero, so the click callback is not attached again.
        if ((_dirtyFlags & 6) != 0) {
            // read drug.getName()
            if (drug != null) {
                // With a null drug every string stays null and the price stays 0.
                drugYfDrugName = drug.getName();
                // read drug.getThumbnail()
                drugYfDrugThumbnail = drug.getThumbnail();
                // read drug.getRecommendIndex()
                drugYfDrugRecommendIndex = drug.getRecommendIndex();
                drugGetChannelPriceYuan = drug.getChannelPriceYuan();
            }


            drugNotNull = drug != null;
            if ((_dirtyFlags & 6) != 0) {
                if (drugNotNull) {
                    _dirtyFlags |= 16;
                } else {
                    _dirtyFlags |= 8;
                }
            }

            // The yf_price format string takes the channel price in yuan; with no drug the value
            // formatted is 0.
            priceText = yfTvPrice.getResources().getString(R.string.yf_price, drugGetChannelPriceYuan);
            // the item is invisible while no drug is bound
            mboundView0Visibility =  ((drugNotNull) ? 0 : 4);
        }
        // Attached only on a full refresh: the callback object never changes, so later rebinds
        // need not touch it.
        if ((_dirtyFlags & 4) != 0) {
            // setter invocation
            this.mboundView0.setOnClickListener(mCallback35);
        }
        if ((_dirtyFlags & 6) != 0) {
            this.mboundView0.setVisibility(mboundView0Visibility);
            TextViewBindingAdapter.setText(this.yfRedTag, drugYfDrugRecommendIndex);

            // Thumbnail loading goes through the project adapter with the thumbnail string, which
            // may be null.
            YFViewBindingAdapter.setThumbnail(this.yfSdvThumb, drugYfDrugThumbnail);
            TextViewBindingAdapter.setText(this.yfTvName, drugYfDrugName);
            TextViewBindingAdapter.setText(this.yfTvPrice, priceText);
        }
    }

    // callbacks implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        YFDrugClickListener drugClickListener = this.mDrugClickListener;
        // The drug is read at click time, so the listener gets whatever drug is set at that
        // moment, null included, provided a listener exists.
        YFDrug drug = this.mDrug;
        // drugClickListener != null
        boolean drugClickListenerJavaLangObjectNull = false;



        drugClickListenerJavaLangObjectNull = (drugClickListener) != (null);
        if (drugClickListenerJavaLangObjectNull) {


            drugClickListener.onDrugClick(drug);
        }
    }

    @NonNull
    public static YfLayoutDrugItemGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutDrugItemGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<YfLayoutDrugItemGridBinding>inflate(inflater, R.layout.yf_layout_drug_item_grid, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static YfLayoutDrugItemGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutDrugItemGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.yf_layout_drug_item_grid, null, false), bindingComponent);
    }

    @NonNull
    public static YfLayoutDrugItemGridBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutDrugItemGridBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's name is accepted; any other tag, null included,
        // throws before the constructor runs.
        if (!"layout/yf_layout_drug_item_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDrugItemGridBinding(bindingComponent, view);
    }
}
