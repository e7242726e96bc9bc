/*
 * Binds the drug-detail layout. It holds a drug, a list of recommended drugs and a drug click
 * listener, and pushes them into three text views, a hint view's visibility and an included
 * recommend-list layout. Each setter stores its value, sets one dirty bit (0x1 listener, 0x2
 * recommends, 0x4 drug) and requests a rebind, while invalidateAll sets 0x8, which every mask
 * tested in executeBindings includes. executeBindings snapshots and clears the bits, derives text
 * and visibility only for the dirty inputs, applies them, then runs the included binding. The
 * photo header, properties view, view switcher and both buttons are exposed only as fields for
 * other code to drive.
 */
package com.landelin.yifeng.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garronor.privatedoctor.R;
import com.landelin.yifeng.adapter.callback.YFDrugClickListener;
import com.landelin.yifeng.ui.drug.view.YFDrugPropertiesView;
import com.landelin.yifeng.view.YFDrugDetailHeader;
import com.landelin.yifeng.view.YFSpaceTextView;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.model.YFDrugList;
import com.landelin.yifeng.work.pojo.YFDrug;

public class YfActivityDrugDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(12);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(1, new String[]{"yf_layout_drug_recommend"}, new int[]{6}, new int[]{R.layout.yf_layout_drug_recommend});
        // Slots 7 to 11 are views found by id. Slots 2 to 5 are found by tag because they carry
        // bound values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.landelin.yifeng.R.id.yf_photo_view, 7);
        sViewsWithIds.put(com.landelin.yifeng.R.id.yf_drug_properties_dpv, 8);
        sViewsWithIds.put(com.landelin.yifeng.R.id.yf_vs_submit, 9);
        sViewsWithIds.put(R.id.yf_btn_add_recommend, 10);
        sViewsWithIds.put(com.landelin.yifeng.R.id.yf_btn_add_success, 11);
    }

    /**
     * Every bit is set, so the first executeBindings applies all inputs.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private YFDrugClickListener mDrugListener;
    @Nullable
    private YFDrugList mRecommends;
    @Nullable
    private YFDrug mDrug;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout contentLayout;
    @Nullable
    private final YfLayoutDrugRecommendBinding recommendBinding;
    @NonNull
    private final TextView recommendIndexView;
    @NonNull
    private final YFSpaceTextView nameView;
    @NonNull
    private final TextView recommendHintView;
    @NonNull
    public final Button yfBtnAddRecommend;
    @NonNull
    public final Button yfBtnAddSuccess;
    @NonNull
    public final YFDrugPropertiesView yfDrugPropertiesDpv;
    @NonNull
    public final YFDrugDetailHeader yfPhotoView;
    @NonNull
    public final TextView yfPriceTv;
    @NonNull
    public final ViewSwitcher yfVsSubmit;

    public YfActivityDrugDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The twelve slots are: root 0, content 1, tagged views 2 to 5, included binding 6 and
        // id-mapped views 7 to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        // Views that carry binding expressions have the tag cleared that mapBindings used to find
        // them. The id-mapped views from slot 7 on are left untouched.
        this.contentLayout.setTag(null);
        this.recommendBinding = (YfLayoutDrugRecommendBinding) bindings[6];
        // Registers the included recommend binding as a child of this binding.
        setContainedBinding(this.recommendBinding);
        this.recommendIndexView = (TextView) bindings[2];
        this.recommendIndexView.setTag(null);
        this.nameView = (YFSpaceTextView) bindings[3];
        this.nameView.setTag(null);
        this.recommendHintView = (TextView) bindings[5];
        this.recommendHintView.setTag(null);
        this.yfBtnAddRecommend = (Button) bindings[10];
        this.yfBtnAddSuccess = (Button) bindings[11];
        this.yfDrugPropertiesDpv = (YFDrugPropertiesView) bindings[8];
        this.yfPhotoView = (YFDrugDetailHeader) bindings[7];
        this.yfPriceTv = (TextView) bindings[4];
        this.yfPriceTv.setTag(null);
        this.yfVsSubmit = (ViewSwitcher) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 appears in each of the masks 0xa, 0xc and 0x9, so a full invalidate reapplies
            // every input.
            mDirtyFlags = 0x8L;
        }
        // The included binding is invalidated too, so it rebinds completely on the next pass.
        recommendBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // There is pending work if either this binding or the included one is dirty.
        if (recommendBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Three ids map to the three setters; any other id returns false.
        if (37 == variableId) {
            setDrugListener((YFDrugClickListener) variable);
        }
        else if (110 == variableId) {
            setRecommends((YFDrugList) variable);
        }
        else if (33 == variableId) {
            setDrug((YFDrug) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDrugListener(@Nullable YFDrugClickListener DrugListener) {
        this.mDrugListener = DrugListener;
        synchronized (this) {
            // Bit 0x1 is read through the 0x9 mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Nullable
    public YFDrugClickListener getDrugListener() {
        return mDrugListener;
    }
    public void setRecommends(@Nullable YFDrugList recommends) {
        this.mRecommends = recommends;
        synchronized (this) {
            // Bit 0x2 is read through the 0xa mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }
    @Nullable
    public YFDrugList getRecommends() {
        return mRecommends;
    }
    public void setDrug(@Nullable YFDrug drug) {
        this.mDrug = drug;
        synchronized (this) {
            // Bit 0x4 is read through the 0xc mask.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Nullable
    public YFDrug getDrug() {
        return mDrug;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner to the included binding so both observe the same lifecycle.
        this.recommendBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so setters that run while binding is
            // in progress schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the related input is not dirty or is null. For a null drug the
        // price stays 0 and the name and recommend index stay null.
        int recommendHintViewAndroidVisibilityGONERecommends = 0;
        boolean recommendsIsEmpty = false;
        java.lang.String drugRecommendIndex = null;
        YFDrugClickListener drugListener = mDrugListener;
        YFDrugList recommends = mRecommends;
        YFDrug drug = mDrug;
        java.lang.String drugChannelPriceConvertYFeng = null;
        long drugChannelPrice = 0;
        java.lang.String drugName = null;

        // Entered when the recommends list changed (0x2) or on a full invalidate (0x8).
        if ((dirtyFlags & 0xaL) != 0) {
            // read ValueUtils.isEmpty(recommends)
            recommendsIsEmpty = ValueUtils.isEmpty(recommends);
            if((dirtyFlags & 0xaL) != 0) {
                if(recommendsIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read ValueUtils.isEmpty(recommends) ? View.GONE : View.VISIBLE
            recommendHintViewAndroidVisibilityGONERecommends = (recommendsIsEmpty) ? (View.GONE) : (View.VISIBLE);
        }
        // Entered when the drug changed (0x4) or on a full invalidate (0x8).
        if ((dirtyFlags & 0xcL) != 0) {

                // With a null drug the getters are skipped, so the name and index texts are set to
                // null.
                if (drug != null) {
                    // read drug.channelPrice
                    drugChannelPrice = drug.getChannelPrice();
                    // read drug.name
                    drugName = drug.getName();
                    // read drug.recommendIndex
                    drugRecommendIndex = drug.getRecommendIndex();
                }


                // read ValueUtils.priceString(drug.channelPrice)
                drugChannelPriceConvertYFeng = ValueUtils.priceString(drugChannelPrice);
        }
        // Example: after setDrug alone the flags are 0x4, so 0x4&0x9 and 0x4&0xa are 0 and only
        // the 0xc block below updates the three texts.
        if ((dirtyFlags & 0x9L) != 0) {
            recommendBinding.setDrugClickListener(drugListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The list is handed to the included binding even when it is null or empty; only the
            // hint's visibility changes with emptiness.
            recommendBinding.setDrugs(recommends);
            this.recommendHintView.setVisibility(recommendHintViewAndroidVisibilityGONERecommends);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.recommendIndexView, drugRecommendIndex);
            TextViewBindingAdapter.setText(this.nameView, drugName);
            TextViewBindingAdapter.setText(this.yfPriceTv, drugChannelPriceConvertYFeng);
        }
        // The included binding runs after receiving the new listener and list, so it applies them
        // in this same pass.
        executeBindingsOn(recommendBinding);
    }
    @NonNull
    public static YfActivityDrugDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfActivityDrugDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding for this layout id.
        return (YfActivityDrugDetailBinding)DataBindingUtil.<YfActivityDrugDetailBinding>inflate(inflater, R.layout.yf_activity_drug_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfActivityDrugDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfActivityDrugDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then passes the view through bind's tag check.
        return bind(inflater.inflate(R.layout.yf_activity_drug_detail, null, false), bindingComponent);
    }
    @NonNull
    public static YfActivityDrugDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfActivityDrugDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // bind throws a RuntimeException for a root that has a null tag or that came from another
        // layout.
        if (!"layout/yf_activity_drug_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfActivityDrugDetailBinding(bindingComponent, view);
    }
}
