/*
 * Binds the price and recommend bar layout to a ZYPrescriptionVM and a ZYMainClickHandler. The
 * setters record dirty bits and request a rebind. executeBindings then shows the total price,
 * hides two text views when the consult fee is free or everything is provided, passes the
 * prescription to setUsageFee, and enables the recommend button only when recommendable. The
 * single click listener forwards to handler.onRecommend, reading mHandler at click time, and bind
 * checks the root's tag before building the binding.
 */
package com.landelin.zy.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.landelin.zy.R;

public class ZyLayoutMainEBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // zy_layout_total is found by id into slot 6, so the constructor leaves its tag untouched.
        sViewsWithIds.put(R.id.zy_layout_total, 6);
    }
    // views
    @NonNull
    private final com.landelin.zy.view.ZYFuckingPriceView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    public final com.landelin.zy.view.ZYUsageTextView tvSpecTips;
    @NonNull
    public final cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout zyLayoutBar;
    @NonNull
    public final android.widget.LinearLayout zyLayoutTotal;
    @NonNull
    public final android.widget.TextView zyTvRecommend;
    // variables
    @Nullable
    private com.landelin.zy.ZYMainClickHandler mHandler;
    @Nullable
    private com.landelin.zy.model.vo.ZYPrescriptionVM mPrescription;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Bit 0x1 means the handler changed, 0x2 the prescription changed, and 0x4 a full rebind; -1
     * sets every bit until invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1;

    /**
     * Scans the root for 7 binding slots, 0 to 6, clears the tags of the tagged views, creates the
     * one click callback and then schedules the first full bind.
     */
    public ZyLayoutMainEBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView2 = (com.landelin.zy.view.ZYFuckingPriceView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvSpecTips = (com.landelin.zy.view.ZYUsageTextView) bindings[1];
        this.tvSpecTips.setTag(null);
        this.zyLayoutBar = (cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout) bindings[0];
        this.zyLayoutBar.setTag(null);
        // No setTag(null), because this view was located by id, not by a tag.
        this.zyLayoutTotal = (android.widget.LinearLayout) bindings[6];
        this.zyTvRecommend = (android.widget.TextView) bindings[5];
        this.zyTvRecommend.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Must follow the callback's creation, since the first pass attaches mCallback3.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x4, which the binding pass reads as both "attach the listener"
     * and, through mask 0x6, "rebind all values".
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Id 48 sets the handler and id 104 the prescription; any other id returns false, and a value
     * of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (48 == variableId) {
            setHandler((com.landelin.zy.ZYMainClickHandler) variable);
        } else if (104 == variableId) {
            setPrescription((com.landelin.zy.model.vo.ZYPrescriptionVM) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.landelin.zy.ZYMainClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Nullable
    public com.landelin.zy.ZYMainClickHandler getHandler() {
        return mHandler;
    }
    /**
     * Sets bit 0x2, so the next pass refreshes values without reattaching the listener.
     */
    public void setPrescription(@Nullable com.landelin.zy.model.vo.ZYPrescriptionVM Prescription) {
        this.mPrescription = Prescription;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    @Nullable
    public com.landelin.zy.model.vo.ZYPrescriptionVM getPrescription() {
        return mPrescription;
    }

    /**
     * For example, with allProvide true and consultFeeFree false, mboundView4 is hidden and
     * mboundView3 shown. With a null prescription both read flags stay false, so both negated
     * flags are true and both views show, while the price text is null and the recommend button is
     * disabled.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // prescription
        com.landelin.zy.model.vo.ZYPrescriptionVM prescription = mPrescription;
        // handler
        com.landelin.zy.ZYMainClickHandler handler = mHandler;
        // prescription.totalPrice
        java.lang.CharSequence prescriptionTotalPrice = null;
        // prescription.recommendable
        boolean prescriptionRecommendable = false;
        // prescription.consultFeeFree
        boolean prescriptionConsultFeeFree = false;
        // prescription.allProvide
        boolean prescriptionAllProvide = false;
        // prescription.consultFeeFree ? false : true
        boolean prescriptionConsultFeeFreeFalse = false;
        // prescription.allProvide ? false : true
        boolean prescriptionAllProvideFalse = false;


        if ((dirtyFlags & 0x6L) != 0) {


                if (prescription != null) {
                    // read prescription.totalPrice
                    prescriptionTotalPrice = prescription.getTotalPrice();
                    // read prescription.recommendable
                    prescriptionRecommendable = prescription.isRecommendable();
                    // read prescription.consultFeeFree
                    prescriptionConsultFeeFree = prescription.isConsultFeeFree();
                    // read prescription.allProvide
                    prescriptionAllProvide = prescription.isAllProvide();
                }


                // read prescription.consultFeeFree ? false : true
                prescriptionConsultFeeFreeFalse = ((prescriptionConsultFeeFree) ? (false) : (true));
                // read prescription.allProvide ? false : true
                prescriptionAllProvideFalse = ((prescriptionAllProvide) ? (false) : (true));
        }

        // The listener depends on no variable, so it is attached only on a full invalidate.
        if ((dirtyFlags & 0x4L) != 0) {

            this.zyTvRecommend.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, prescriptionTotalPrice);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView3, prescriptionConsultFeeFreeFalse);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView4, prescriptionAllProvideFalse);
            com.landelin.zy.utils.ZYBindingAdapter.setUsageFee(this.tvSpecTips, prescription);
            // Disables rather than hides the button, so it stays visible but ignores clicks while
            // the prescription is not recommendable.
            this.zyTvRecommend.setEnabled(prescriptionRecommendable);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler
        com.landelin.zy.ZYMainClickHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;


        // handler != null
        handlerJavaLangObjectNull = (handler) != (null);
        // With only one callback, sourceId is not checked; a click while no handler is set is
        // ignored.
        if (handlerJavaLangObjectNull) {


            handler.onRecommend();
        }
    }
    @NonNull
    public static ZyLayoutMainEBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMainEBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates zy_layout_main_e and builds the binding for it.
        return android.databinding.DataBindingUtil.<ZyLayoutMainEBinding>inflate(inflater, com.landelin.zy.R.layout.zy_layout_main_e, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ZyLayoutMainEBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMainEBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates and binds the new root
        // through bind.
        return bind(inflater.inflate(com.landelin.zy.R.layout.zy_layout_main_e, null, false), bindingComponent);
    }
    @NonNull
    public static ZyLayoutMainEBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMainEBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view whose tag does not mark it as the root of zy_layout_main_e, throwing a
        // RuntimeException that reports the tag actually found.
        if (!"layout/zy_layout_main_e_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZyLayoutMainEBinding(bindingComponent, view);
    }

    /**
     * Always false, because neither variable is observed field by field, so inner changes to the
     * prescription show up only after setPrescription or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
