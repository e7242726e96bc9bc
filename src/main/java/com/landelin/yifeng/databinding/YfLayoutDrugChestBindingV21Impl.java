/*
 * Keeps the views of the drug chest bar in step with one observable adapter object. Setting the
 * adapter registers it in observer slot 0, so its property notifications reach onFieldChange,
 * which turns each notified field id into a bit in mDirtyFlags. setAdapter and invalidateAll also
 * set bits and ask for a rebind. executeBindings later takes and clears those bits under the lock,
 * reads only the adapter values the bits call for, and pushes them into the image view, bar,
 * recommend view, red tag, price and tips texts and the view switcher.
 */
package com.landelin.yifeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class YfLayoutDrugChestBindingV21Impl extends YfLayoutDrugChestBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to the full-refresh
     * bit 0x8.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.ImageView mImageView;

    public YfLayoutDrugChestBindingV21Impl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private YfLayoutDrugChestBindingV21Impl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the single observer slot that setAdapter fills through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1
            , null
            , (android.view.View) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ViewSwitcher) bindings[1]
            );
        this.mImageView = (android.widget.ImageView) bindings[5];
        this.mImageView.setTag(null);
        this.yfLyBar.setTag(null);
        this.yfRecommend.setTag(null);
        this.yfRedTag.setTag(null);
        this.yfTvPrice.setTag(null);
        this.yfTvTips.setTag(null);
        this.yfVsContent.setTag(null);
        setRootTag(root);
        // 0x8 is part of every mask in executeBindings, so the first pass fills all views even
        // before an adapter is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Only variable id 2, the id setAdapter reports, is accepted; other ids change nothing and
        // return false.
        if (2 == variableId) {
            setAdapter((com.landelin.yifeng.work.model.YFDrugChestBarAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable com.landelin.yifeng.work.model.YFDrugChestBarAdapter Adapter) {
        // Moves the slot-0 observer to the new adapter, or drops it for null, so later
        // notifications come only from the current object.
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
                return onChangeAdapter((com.landelin.yifeng.work.model.YFDrugChestBarAdapter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAdapter(com.landelin.yifeng.work.model.YFDrugChestBarAdapter Adapter, int fieldId) {
        // Field id 0 means the whole object changed and maps to 0x1, which every mask includes;
        // ids 137 and 135 map to 0x2 and 0x4, which only the price mask 0xb and the count mask 0xd
        // include. For example, a lone notification with id 137 leaves dirtyFlags at 0x2: 0x2 &
        // 0xb is non-zero, so the price is set again, while 0x2 & 0xd and 0x2 & 0x9 are zero, so
        // the count text and the enable-driven views stay as they are. Other ids return false and
        // mark nothing.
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
            // Clearing under the lock keeps bits set by notifications during the rest of this pass
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String adapterTotalCountString = null;
        java.lang.String adapterFreightRule = null;
        boolean adapterEnable = false;
        int adapterEnableViewVISIBLEViewINVISIBLE = 0;
        com.landelin.yifeng.work.model.YFDrugChestBarAdapter adapter = mAdapter;
        java.lang.CharSequence adapterTotalPriceString = null;

        // With a null adapter the locals keep their defaults: texts become null, adapterEnable
        // stays false and the red tag goes INVISIBLE.
        if ((dirtyFlags & 0xfL) != 0) {

                if ((dirtyFlags & 0xdL) != 0) {
                        if (adapter != null) {
                            // read adapter.totalCountString
                            adapterTotalCountString = adapter.getTotalCountString();
                        }
                }
                // 0x9 = 0x8 | 0x1, so enable and freight rule are re-read only on a full refresh
                // or a new adapter.
                if ((dirtyFlags & 0x9L) != 0) {
                        if (adapter != null) {
                            // read adapter.enable
                            adapterEnable = adapter.isEnable();
                            // read adapter.freightRule
                            adapterFreightRule = adapter.getFreightRule();
                        }
                    if((dirtyFlags & 0x9L) != 0) {
                        if(adapterEnable) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }

                        // read adapter.enable ? View.VISIBLE : View.INVISIBLE
                        adapterEnableViewVISIBLEViewINVISIBLE = ((adapterEnable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                // 0xb = 0x8 | 0x2 | 0x1 and 0xd = 0x8 | 0x4 | 0x1, so price and count each also
                // follow their own field notification.
                if ((dirtyFlags & 0xbL) != 0) {
                        if (adapter != null) {
                            // read adapter.totalPriceString
                            adapterTotalPriceString = adapter.getTotalPriceString();
                        }
                }
        }
        // Writes use the same masks as the reads, so views whose inputs did not change keep their
        // contents.
        if ((dirtyFlags & 0x9L) != 0) {

            com.landelin.yifeng.core.binding.YFViewBindingAdapter.setEnable(this.mImageView, adapterEnable);
            com.landelin.yifeng.core.binding.YFViewBindingAdapter.setEnable((android.widget.FrameLayout) this.yfLyBar, adapterEnable);
            this.yfRecommend.setEnabled(adapterEnable);
            this.yfRedTag.setVisibility(adapterEnableViewVISIBLEViewINVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvTips, adapterFreightRule);
            com.landelin.yifeng.core.binding.YFViewBindingAdapter.setDisplayChild(this.yfVsContent, adapterEnable);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfRedTag, adapterTotalCountString);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvPrice, adapterTotalPriceString);
        }
    }
}
