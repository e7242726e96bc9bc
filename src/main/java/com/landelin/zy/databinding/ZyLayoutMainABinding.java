/*
 * Binds a layout with a clickable root, an editable diagnosis field and a consult-fee view to a
 * ZYPrescriptionVM and a ZYMainClickHandler. The diagnosis is two-way: executeBindings pushes the
 * prescription's diagnosis into the edit text, and a text watcher writes every edit back through
 * setDiagnosis. A click on the root reaches _internalCallbackOnClick, which calls
 * onChooseConsultFee on whatever handler is set at that moment. Dirty bits 0x1 handler, 0x2
 * prescription and 0x4 full refresh decide which parts of executeBindings run. Listeners are
 * attached only on a full refresh, which the constructor requests.
 */
package com.landelin.zy.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.landelin.zy.R;
import com.landelin.zy.ZYMainClickHandler;
import com.landelin.zy.model.vo.ZYPrescriptionVM;

public class ZyLayoutMainABinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views reached by id instead of binding tags: the fee label at slot 7 and the limit text at
     * slot 8; their tags are left as they are.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_medicine_consult_fee, 7);
        sViewsWithIds.put(com.garronor.privatedoctor.R.id.zy_tv_limit, 8);
    }

    @NonNull
    public final com.landelin.zy.view.ZYAutoSelectionEditText zyEtInput;
    @NonNull
    public final com.landelin.zy.weight.ZYLimitInputLayout zyInputDiagnosis;
    @NonNull
    public final android.widget.TextView zyTvLimit;
    @Nullable
    private ZYMainClickHandler mHandler;
    /**
     * Only read in executeBindings and the text watcher; later changes inside the prescription are
     * not observed, so they show only after setPrescription or invalidateAll.
     */
    @Nullable
    private ZYPrescriptionVM mPrescription;
    @NonNull
    private final android.widget.RelativeLayout mRootLayout;
    @NonNull
    private final android.support.v4.widget.Space mSpace;
    @NonNull
    private final android.widget.TextView mTvLabel;
    @NonNull
    private final android.widget.FrameLayout mFlContainer;
    @NonNull
    public final android.widget.TextView tvMedicineConsultFee;
    @NonNull
    public final com.landelin.zy.view.ZYConsultFeeTextView tvMedicineConsultFeeValue;

    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener zyEtInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs on each text change of the edit field: it reads the text as a string and stores it
        // as the diagnosis; if no prescription is set, the edit is dropped.
        @Override
        public void onChange() {
            // Inverse of prescription.diagnosis
            //         is prescription.setDiagnosis((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(zyEtInput);
            // prescription
            com.landelin.zy.model.vo.ZYPrescriptionVM prescription = mPrescription;
            // prescription != null
            boolean prescriptionJavaLangObjectNull = false;



            // The field is copied to a local first, so the null check and the call use the same
            // object even if setPrescription runs in between.
            prescriptionJavaLangObjectNull = (prescription) != (null);
            if (prescriptionJavaLangObjectNull) {




                prescription.setDiagnosis(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Pending-change bits as listed at the end of the class; the -1 start value is replaced by the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ZyLayoutMainABinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The layout has several root views; the first goes to the base class, and all of them are
        // scanned to fill the nine binding slots.
        super(bindingComponent, roots[0], 0);
        final Object[] bindings = mapBindings(bindingComponent, roots, 9, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mSpace = (android.support.v4.widget.Space) bindings[2];
        this.mSpace.setTag(null);
        this.mTvLabel = (android.widget.TextView) bindings[3];
        this.mTvLabel.setTag(null);
        this.mFlContainer = (android.widget.FrameLayout) bindings[4];
        this.mFlContainer.setTag(null);
        this.tvMedicineConsultFee = (android.widget.TextView) bindings[7];
        this.tvMedicineConsultFeeValue = (com.landelin.zy.view.ZYConsultFeeTextView) bindings[1];
        this.tvMedicineConsultFeeValue.setTag(null);
        this.zyEtInput = (com.landelin.zy.view.ZYAutoSelectionEditText) bindings[6];
        this.zyEtInput.setTag(null);
        this.zyInputDiagnosis = (com.landelin.zy.weight.ZYLimitInputLayout) bindings[5];
        this.zyInputDiagnosis.setTag(null);
        this.zyTvLimit = (android.widget.TextView) bindings[8];
        // Marks every root view with this binding, not just the first.
        setRootTag(roots);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The click callback is created just before this with source id 1, so it exists when the
        // first pass attaches it; invalidateAll then sets 0x4, so that pass attaches listener and
        // watcher and writes fee and diagnosis.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Id 48 expects a ZYMainClickHandler and id 104 a ZYPrescriptionVM; each is cast, so a
        // wrong type throws ClassCastException; other ids return false.
        if (48 == variableId) {
            setHandler((ZYMainClickHandler) variable);
        }
        else if (104 == variableId) {
            setPrescription((ZYPrescriptionVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 matches no mask in executeBindings, so setting the handler changes no view; the
     * click path reads mHandler directly at click time.
     */
    public void setHandler(@Nullable ZYMainClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Nullable
    public ZYMainClickHandler getHandler() {
        return mHandler;
    }
    /**
     * Bit 0x2 falls in the 0x6 mask, so the next pass rereads diagnosis and fee.
     */
    public void setPrescription(@Nullable ZYPrescriptionVM Prescription) {
        this.mPrescription = Prescription;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    @Nullable
    public ZYPrescriptionVM getPrescription() {
        return mPrescription;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.landelin.zy.ZYMainClickHandler handler = this.mHandler;
        com.landelin.zy.model.vo.ZYPrescriptionVM prescription = this.mPrescription;
        java.lang.String prescriptionDiagnosis = null;
        // Stays 0 when there is no prescription, so the fee view is then given 0 and the diagnosis
        // field null.
        long prescriptionConsultFeeInFen = 0;

        if ((dirtyFlags & 0x6L) != 0) {

                if (prescription != null) {
                    // read prescription.diagnosis
                    prescriptionDiagnosis = prescription.getDiagnosis();
                    // read prescription.consultFeeInFen
                    prescriptionConsultFeeInFen = prescription.getConsultFeeInFen();
                }
        }
        // Only a full refresh (0x4) attaches the listeners, so they are set after construction or
        // invalidateAll rather than on every data change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mRootLayout.setOnClickListener(mCallback1);
            // Only the inverse hook is supplied; the before, on and after text callbacks are null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.zyEtInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, zyEtInputandroidTextAttrChanged);
        }
        // Example: setPrescription gives flags 0x2, and 0x2 & 0x6 = 0x2, so fee and diagnosis are
        // written; setHandler alone gives 0x1 & 0x6 = 0, so neither is.
        if ((dirtyFlags & 0x6L) != 0) {
            com.landelin.zy.utils.ZYBindingAdapter.setConsultFeePrice(this.tvMedicineConsultFeeValue, prescriptionConsultFeeInFen);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.zyEtInput, prescriptionDiagnosis);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.landelin.zy.ZYMainClickHandler handler = mHandler;



        // sourceId is not checked, as mCallback1 is the only callback; with no handler set, the
        // click does nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onChooseConsultFee();
        }
    }

    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutMainABinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutMainABinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<com.landelin.zy.databinding.ZyLayoutMainABinding>inflate(inflater, R.layout.zy_layout_main_a, root, attachToRoot, bindingComponent);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): prescription
        flag 2 (0x4L): null
    flag mapping end*/
}
