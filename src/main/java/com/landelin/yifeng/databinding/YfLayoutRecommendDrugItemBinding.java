/*
 * Binds one recommended drug cell. A YFDrug fills the icon, recommend index, name and price, and a
 * click on the cell passes the current drug to the adapter stored as drugClick. Each setter stores
 * its variable, sets a dirty bit and requests a rebind, and executeBindings then takes and clears
 * the bits, reads the drug, formats the price and writes the views. The click adapter is read only
 * when a click happens, so setting it alone changes no view, and instances come from the inflate
 * and bind methods, which end in the constructor.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.privatedoctor.R;
import com.landelin.yifeng.adapter.YFRecommendDrugAdapter;
import com.landelin.yifeng.core.binding.YFViewBindingAdapter;
import com.landelin.yifeng.view.YFSpaceTextView;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.pojo.YFDrug;

public class YfLayoutRecommendDrugItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull

    private final TextView mboundView2;
    @NonNull

    private final YFSpaceTextView mboundView3;
    @NonNull

    private final TextView mboundView4;
    @NonNull
    public final SimpleDraweeView yfIvIcon;
    // variables
    @Nullable
    private YFRecommendDrugAdapter mDrugClick;
    @Nullable
    private YFDrug mDrug;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    // 0x1: drug changed, 0x2: drugClick changed, 0x4: bindings without variables
    private long mDirtyFlags = -1L;

    public YfLayoutRecommendDrugItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 is the root, 1 the icon, and 2 to 4 the text views that later get the
        // recommend index, name and price.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (YFSpaceTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.yfIvIcon = (SimpleDraweeView) bindings[1];
        this.yfIvIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // A full invalidation here makes the first pass write all views and attach the cell
        // listener before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is in both the 0x4 mask that attaches the click listener and the 0x5
                // mask that rewrites the drug views, so one pass covers everything.
                mDirtyFlags = 0x4L;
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
        // Id 33 maps to the drug and 34 to the click adapter; other ids return false, and a value
        // of the wrong type makes the cast throw ClassCastException.
        if (33 == variableId) {
            setDrug((YFDrug) variable);
        }
        else if (34 == variableId) {
            setDrugClick((YFRecommendDrugAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDrug(@Nullable YFDrug Drug) {
        this.mDrug = Drug;
        synchronized(this) {
            // Bit 0x1 lies inside the 0x5 mask, so a new drug rewrites all four drug views but
            // does not touch the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Nullable
    public YFDrug getDrug() {
        return mDrug;
    }
    public void setDrugClick(@Nullable YFRecommendDrugAdapter DrugClick) {
        this.mDrugClick = DrugClick;
        synchronized(this) {
            // Bit 0x2 matches neither mask in executeBindings, so a new drugClick reaches only the
            // click path, which reads mDrugClick directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Nullable
    public YFRecommendDrugAdapter getDrugClick() {
        return mDrugClick;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under one lock means a setter running during this pass
            // sets its bit for a later pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YFDrug drug = mDrug;
        String drugRecommendIndex = null;
        YFRecommendDrugAdapter drugClick = mDrugClick;
        String stringPriceString = null;
        long drugChannelPrice = 0;
        String drugName = null;
        String drugThumbnail = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // With a null drug the texts and thumbnail stay null and channelPrice stays 0, so
                // the price view still gets the output of priceString(0).
                if(drug != null) {
                    // read drug.channelPrice
                    drugChannelPrice = drug.getChannelPrice();
                    // read drug.name
                    drugName = drug.getName();
                    // read drug.thumbnail
                    drugThumbnail = drug.getThumbnail();
                    // read drug.recommendIndex
                    drugRecommendIndex = drug.getRecommendIndex();
                }


                // read ValueUtils.priceString(drug.channelPrice)
                stringPriceString = ValueUtils.priceString(drugChannelPrice);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The cell listener is attached only on a full invalidation, since it is one object
            // for the life of the binding and depends on no variable.
            this.mboundView0.setOnClickListener(mCallback25);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, drugRecommendIndex);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, drugName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, stringPriceString);
            // The thumbnail string goes to YFViewBindingAdapter.setThumbnail together with the
            // icon view, including when it is null.
            YFViewBindingAdapter.setThumbnail(this.yfIvIcon, drugThumbnail);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // drugClick != null
        boolean drugClickJavaLangObjectNull = false;
        // drugClick
        YFRecommendDrugAdapter drugClick = mDrugClick;
        // drug
        YFDrug drug = mDrug;


        // The adapter and drug are read into locals at click time. With no adapter the click is
        // ignored, a null drug is still passed on, and sourceId is not checked because only one
        // callback exists.
        drugClickJavaLangObjectNull = (drugClick) != (null);
        if (drugClickJavaLangObjectNull) {


            drugClick.onYfRecommendItemClick(drug);
        }
    }
    @NonNull
    public static YfLayoutRecommendDrugItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutRecommendDrugItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates into root, attaching only when attachToRoot is true,
        // and the cast holds only while this layout maps to this class.
        return (YfLayoutRecommendDrugItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.yf_layout_recommend_drug_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutRecommendDrugItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutRecommendDrugItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes are not resolved against one,
        // then binds the detached view.
        return bind(inflater.inflate(R.layout.yf_layout_recommend_drug_item, null, false), bindingComponent);
    }
    @NonNull
    public static YfLayoutRecommendDrugItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutRecommendDrugItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag is not exactly this layout's marker string, including a null tag,
        // throws a RuntimeException naming the tag found.
        if (!"layout/yf_layout_recommend_drug_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutRecommendDrugItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to super registers no observable fields, so this always reports no change.
        return false;
    }
}
