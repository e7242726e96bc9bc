/*
 * Binds a drug item and a few flags onto the add-recommendation layout, which nests an included
 * drug-item layout. Each tracked setter stores its value, sets one bit in mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears those bits and pushes only the affected values
 * to the views and to the nested binding, then runs the nested binding's own pending work. Views
 * are located once, in the constructor, from the slot array built by mapBindings. A full
 * invalidation also invalidates the nested binding, and lifecycle owner changes are passed on to
 * it.
 */
package com.landelin.yifeng.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.binding.YFViewSwitcherBindingAdapter;
import com.landelin.yifeng.core.tools.YFDrugClickListener;
import com.landelin.yifeng.ui.drug.YFRecommendHandler;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

public class YfLayoutAddRecommendBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(21);
        // The view in slot 1 (read as mboundView2) hosts an include of yf_layout_drug_item_add,
        // and that include's binding object is stored in slot 9, which the constructor reads as
        // mboundView1.
        sIncludes.setIncludes(1,
                new String[]{"yf_layout_drug_item_add"},
                new int[]{9},
                new int[]{R.layout.yf_layout_drug_item_add});
        // Views that carry an id but no binding expression are found by id and placed in slots 10
        // to 20; the constructor reads these into public fields without clearing their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.yf_tv_title, 10);
        sViewsWithIds.put(com.garronor.privatedoctor.R.id.yf_iv_close, 11);
        sViewsWithIds.put(R.id.yf_layout_add_recommend_root, 12);
        sViewsWithIds.put(R.id.yf_textView, 13);
        sViewsWithIds.put(R.id.yf_tv_dosage_title, 14);
        sViewsWithIds.put(com.garronor.privatedoctor.R.id.yf_ll_collect, 15);
        sViewsWithIds.put(com.garronor.privatedoctor.R.id.yf_cb_collect, 16);
        sViewsWithIds.put(com.garronor.privatedoctor.R.id.yf_btn_add_recommend, 17);
        sViewsWithIds.put(R.id.yf_layout_in_cart, 18);
        sViewsWithIds.put(com.garronor.privatedoctor.R.id.yf_btn_cancel_recommend, 19);
        sViewsWithIds.put(com.garronor.privatedoctor.R.id.yf_btn_update, 20);
    }

    public final android.widget.Button yfBtnAddRecommend;
    public final android.widget.Button yfBtnCancelRecommend;
    public final android.widget.Button yfBtnUpdate;
    public final android.widget.CheckBox yfCbCollect;
    public final android.widget.CheckedTextView yfCtvCollect;
    public final android.widget.ImageView yfIvClose;
    public final android.widget.ScrollView yfLayoutAddRecommendRoot;
    public final android.widget.LinearLayout yfLayoutInCart;
    public final android.widget.LinearLayout yfLlCollect;
    public final com.landelin.yifeng.view.YFNumberPicker yfNpCount;
    public final android.widget.TextView yfTextView;
    public final android.widget.TextView yfTvDosageTitle;
    public final android.widget.TextView yfTvTitle;
    public final android.widget.ViewSwitcher yfVsSubmit;
    public final com.landelin.yifeng.view.YFRemarkView yfYfrvRemark;
    private YFRecommendHandler mHandler;
    private boolean mEnable;
    private int mDrugState;
    private YFDrugItem mDrug;
    private YFDrugClickListener mItemClickListener;
    @Nullable
    private final YfLayoutDrugItemAddBinding mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final com.landelin.yifeng.ui.drug.view.YFReadMoreTextView mboundView5;
    /**
     * Bit map of pending work: 0x2 enable, 0x4 drugState, 0x8 drug, 0x10 itemClickListener and
     * 0x20 full refresh. Starting at -1 sets every bit until the constructor's invalidateAll
     * replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;

    public YfLayoutAddRecommendBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 21-entry array with views from the inflated tree, using the layout's binding
        // tags, the include table and the id table; entries are cast by slot below, so these slot
        // numbers must match the static tables.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Views found through binding tags have that tag cleared, while views found by id, such as
        // yfIvClose, keep their own tags.
        this.mboundView0.setTag(null);
        this.mboundView1 = (YfLayoutDrugItemAddBinding) bindings[9];
        setContainedBinding(this.mboundView1);
        this.mboundView2 = (android.widget.LinearLayout) bindings[1];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.landelin.yifeng.ui.drug.view.YFReadMoreTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.yfBtnAddRecommend = (android.widget.Button) bindings[17];
        this.yfBtnCancelRecommend = (android.widget.Button) bindings[19];
        this.yfBtnUpdate = (android.widget.Button) bindings[20];
        this.yfCbCollect = (android.widget.CheckBox) bindings[16];
        this.yfCtvCollect = (android.widget.CheckedTextView) bindings[7];
        this.yfCtvCollect.setTag(null);
        this.yfIvClose = (android.widget.ImageView) bindings[11];
        this.yfLayoutAddRecommendRoot = (android.widget.ScrollView) bindings[12];
        this.yfLayoutInCart = (android.widget.LinearLayout) bindings[18];
        this.yfLlCollect = (android.widget.LinearLayout) bindings[15];
        this.yfNpCount = (com.landelin.yifeng.view.YFNumberPicker) bindings[2];
        this.yfNpCount.setTag(null);
        this.yfTextView = (android.widget.TextView) bindings[13];
        this.yfTvDosageTitle = (android.widget.TextView) bindings[14];
        this.yfTvTitle = (android.widget.TextView) bindings[10];
        this.yfVsSubmit = (android.widget.ViewSwitcher) bindings[8];
        this.yfVsSubmit.setTag(null);
        this.yfYfrvRemark = (com.landelin.yifeng.view.YFRemarkView) bindings[6];
        this.yfYfrvRemark.setTag(null);
        // Marks the root as belonging to this binding, and invalidateAll then schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs: 0x20 alone is enough, because every mask tested in
                // executeBindings (0x28, 0x22, 0x30, 0x24) includes that bit.
                mDirtyFlags = 0x20L;
        }
        // The nested binding is invalidated as well, so its own views are refreshed in the same
        // rebind.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, so callers waiting for
        // settled views cover both layouts.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable id to its typed setter. A wrong type throws ClassCastException, and a
        // null for the boolean or int variables (ids 43 and 38) throws NullPointerException on
        // unboxing. Unknown ids change nothing and return false.
        if (48 == variableId) {
            setHandler((YFRecommendHandler) variable);
        }
        else if (43 == variableId) {
            setEnable((Boolean) variable);
        }
        else if (38 == variableId) {
            setDrugState((Integer) variable);
        }
        else if (33 == variableId) {
            setDrug((YFDrugItem) variable);
        }
        else if (64 == variableId) {
            setItemClickListener((YFDrugClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable YFRecommendHandler Handler) {
        this.mHandler = Handler;
    }
    @Nullable
    public YFRecommendHandler getHandler() {
        return mHandler;
    }

    /**
     * Each tracked setter follows the same order: store the value, set its dirty bit under the
     * lock, notify observers of the property id, then schedule a rebind.
     */
    public void setEnable(boolean Enable) {
        this.mEnable = Enable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public boolean getEnable() {
        return mEnable;
    }

    public void setDrugState(int DrugState) {
        this.mDrugState = DrugState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    public int getDrugState() {
        return mDrugState;
    }

    public void setDrug(@Nullable YFDrugItem Drug) {
        this.mDrug = Drug;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Nullable
    public YFDrugItem getDrug() {
        return mDrug;
    }

    public void setItemClickListener(@Nullable YFDrugClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    @Nullable
    public YFDrugClickListener getItemClickListener() {
        return mItemClickListener;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock, so a setter running meanwhile sets fresh bits
        // for the next pass instead of having them lost. The fields are then read once into
        // locals.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean enable = mEnable;
        int drugState = mDrugState;
        YFDrugItem drug = mDrug;
        YFDrugClickListener itemClickListener = mItemClickListener;
        java.lang.String drugDosage = null;
        java.lang.String yfCtvCollectText = null;
        int boundView3Visibility = 0;
        int boundView4Visibility = 0;
        int drugCount = 0;
        int drugMaxValue = 0;

        // Runs when the drug changed (0x8) or on a full refresh (0x20). With a null drug every
        // value keeps its default: not prescription, not collected, count 0, max 0 and dosage
        // null.
        if ((dirtyFlags & 0x28L) != 0) {
            boolean drugIsPrescription = false;
            boolean drugIsCollected = false;
            if (drug != null) {
                drugIsPrescription = drug.isPrescription();
                drugMaxValue = drug.getMaxValue();
                drugIsCollected = drug.isCollected();
                drugCount = drug.getCount();
                drugDosage = drug.getDosage();
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (drugIsPrescription) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (drugIsCollected) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            // the prescription label is only shown for prescription drugs
            boundView4Visibility = drugIsPrescription ? 0 : 8;
            // Takes the label from the collect view's resources: yf_collected when the drug is
            // collected, otherwise yf_collect.
            yfCtvCollectText = drugIsCollected ? yfCtvCollect.getResources().getString(com.garronor.privatedoctor.R.string.yf_collected) : yfCtvCollect.getResources().getString(com.garronor.privatedoctor.R.string.yf_collect);
            // The dosage block's visibility follows ValueUtils.isEmpty: 8 (View.GONE) when it
            // reports empty, otherwise 0 (View.VISIBLE); the prescription label uses the same two
            // constants.
            boolean drugDosageIsEmpty = ValueUtils.isEmpty(drugDosage);
            if ((dirtyFlags & 0x28L) != 0) {
                if (drugDosageIsEmpty) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            // the dosage block is hidden when there is no dosage
            boundView3Visibility = drugDosageIsEmpty ? 8 : 0;
        }
        // Pushes every drug-derived value together; for example, a prescription drug with count 2
        // and max 5 gives label visibility 0, picker value 2 and picker maximum 5.
        if ((dirtyFlags & 0x28L) != 0) {
            mboundView1.setDrug(drug);
            mboundView3.setVisibility(boundView3Visibility);
            mboundView4.setVisibility(boundView4Visibility);
            TextViewBindingAdapter.setText(mboundView5, drugDosage);
            TextViewBindingAdapter.setText(yfCtvCollect, yfCtvCollectText);
            yfNpCount.setNumberValue(drugCount);
            yfNpCount.setMaxValue(drugMaxValue);
        }
        // No view in this layout uses enable or the click listener; each is forwarded to the
        // included binding when its own bit or the full-refresh bit is set.
        if ((dirtyFlags & 0x22L) != 0) {
            mboundView1.setEnable(enable);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            mboundView1.setItemClickListener(itemClickListener);
        }
        // drugState is passed straight to the ViewSwitcher adapter to pick the child of yfVsSubmit
        // that is shown; 0x24 covers a drugState change or a full refresh.
        if ((dirtyFlags & 0x24L) != 0) {
            YFViewSwitcherBindingAdapter.setDisplayChild(yfVsSubmit, drugState);
        }
        // Runs the included binding's pending work now, after the forwarding calls above, so both
        // layouts update in the same pass.
        executeBindingsOn(mboundView1);
    }

    @NonNull
    public static YfLayoutAddRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutAddRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<YfLayoutAddRecommendBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.yf_layout_add_recommend, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutAddRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutAddRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the layout with no parent and no attach, then checks the root's tag and binds
        // it.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_layout_add_recommend, null, false), bindingComponent);
    }
    @NonNull
    public static YfLayoutAddRecommendBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutAddRecommendBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the layout root carries this tag; any other view is rejected with a
        // RuntimeException that names the tag it found.
        if (!"layout/yf_layout_add_recommend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutAddRecommendBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
