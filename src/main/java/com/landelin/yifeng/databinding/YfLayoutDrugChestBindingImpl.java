/*
 * Drives the drug chest bar from an observable YFDrugChestBarAdapter. setAdapter registers the
 * adapter as local field 0, so its property changes reach onFieldChange and set dirty bits.
 * mDirtyFlags uses 0x1 for a new or wholly changed adapter, 0x2 and 0x4 for two single adapter
 * fields, and 0x8 for invalidateAll. executeBindings snapshots those bits and re-reads only what
 * each mask needs: 0x9 for the enable state and freight rule, 0xd for the count text and 0xb for
 * the price text. The enable state drives several views at once, including the red tag's
 * visibility and the view switcher.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.binding.YFViewBindingAdapter;
import com.landelin.yifeng.work.model.YFDrugChestBarAdapter;

public class YfLayoutDrugChestBindingImpl extends YfLayoutDrugChestBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 7 is filled by looking up this view id, which is why the sub bar is not among the
        // views whose tag is cleared below.
        sViewsWithIds.put(R.id.yf_drug_chest_sub_bar, 7);
    }

    @NonNull
    private final ImageView mboundView5;

    private long mDirtyFlags = -1L;

    public YfLayoutDrugChestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 to 6 come from the layout's binding tags and 7 from the id lookup above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private YfLayoutDrugChestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, the adapter registered in setAdapter.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[7]
            , (android.view.View) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ViewSwitcher) bindings[1]
            );
        // The image view at slot 5 has no public field; it is only used to reflect the enable
        // state.
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.yfLyBar.setTag(null);
        this.yfRecommend.setTag(null);
        this.yfRedTag.setTag(null);
        this.yfTvPrice.setTag(null);
        this.yfTvTips.setTag(null);
        this.yfVsContent.setTag(null);
        setRootTag(root);
        // invalidate flag to trigger change listeners if needed
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x8 lies inside every mask executeBindings tests (0x9, 0xb, 0xd), so after this
                // every view is rewritten.
                mDirtyFlags = 0x8L;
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
        // 2 is the only variable id accepted; other ids return false and change nothing.
        if (2 == variableId) {
            setAdapter((YFDrugChestBarAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable YFDrugChestBarAdapter Adapter) {
        // Registers the adapter as local field 0 before storing it, so its later property changes
        // are routed to onFieldChange with id 0.
        updateRegistration(0, Adapter);
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAdapter((YFDrugChestBarAdapter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAdapter(YFDrugChestBarAdapter Adapter, int fieldId) {
        // Field id 0 means all properties changed and is treated like a new adapter (0x1); 137
        // sets 0x2, which only the price mask 0xb includes; 135 sets 0x4, which only the count
        // mask 0xd includes; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 137) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 135) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int yfRedTagAndroidVisibilityValueLeft = 0;
        java.lang.String yfDrugChestBarAdapterFreightRule = null;
        java.lang.String adapterTotalCountString = null;
        boolean adapterEnable = false;
        CharSequence adapterTotalPriceString = null;
        YFDrugChestBarAdapter adapter = mAdapter;

        // 0xf covers all four input bits, so any pending change enters this block.
        if ((dirtyFlags & 0xfL) != 0) {


                // Re-read only for a new adapter, a field 135 change or a full invalidation (0x1,
                // 0x4 or 0x8).
                if (((dirtyFlags & 0xdL) != 0) && (adapter != null)) {
                    // read adapter.totalCountString
                    adapterTotalCountString = adapter.getTotalCountString();
                }
                if (((dirtyFlags & 0x9L) != 0)) {

                        if (adapter != null) {
                            // read adapter.enable
                            adapterEnable = adapter.isEnable();
                            // read yFDrugChestBarAdapter.freightRule
                            yfDrugChestBarAdapterFreightRule = adapter.getFreightRule();
                        }
                    if((dirtyFlags & 0x9L) != 0) {
                        if(adapterEnable) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
                    // read adapter.enable ? 0 : 4
                    yfRedTagAndroidVisibilityValueLeft = ((adapterEnable) ? (0) : (4));
                }
                // Re-read only for a new adapter, a field 137 change or a full invalidation (0x1,
                // 0x2 or 0x8).
                if (((dirtyFlags & 0xbL) != 0) && (adapter != null)) {
                    // read adapter.totalPriceString
                    adapterTotalPriceString = adapter.getTotalPriceString();
                }
        }
        // With a null adapter, adapterEnable stays false and the freight rule null, so these views
        // are written in their disabled state with null tips text.
        if ((dirtyFlags & 0x9L) != 0) {

            YFViewBindingAdapter.setEnable(this.mboundView5, adapterEnable);
            YFViewBindingAdapter.setEnable((RelativeLayout)this.yfLyBar, adapterEnable);
            this.yfRecommend.setEnabled(adapterEnable);
            this.yfRedTag.setVisibility(yfRedTagAndroidVisibilityValueLeft);
            TextViewBindingAdapter.setText(this.yfTvTips, yfDrugChestBarAdapterFreightRule);
            YFViewBindingAdapter.setDisplayChild(this.yfVsContent, adapterEnable);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The count string is shown on the red tag itself, whose visibility was set from the
            // enable state above.
            TextViewBindingAdapter.setText(this.yfRedTag, adapterTotalCountString);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.yfTvPrice, adapterTotalPriceString);
        }
    }
}
