/*
 * Binds a ZYPrescriptionVM and a ZYMainClickHandler to the views of layout zy_layout_main_b. Each
 * setter records its variable as a bit in mDirtyFlags and asks for a rebind. executeBindings then
 * takes and clears those bits under the object's lock, reads each prescription getter once and
 * pushes texts and visibility flags into the views. Click listeners are attached only on the first
 * pass. Each listener goes through _internalCallbackOnClick, which looks up the current handler at
 * click time, so replacing the handler needs no view update.
 */
package com.landelin.zy.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.landelin.zy.R;
import com.landelin.zy.ZYMainClickHandler;
import com.landelin.zy.model.vo.ZYPrescriptionVM;

/**
 * Implements the callback Listener so the three OnClickListener objects built in the constructor
 * can call back into this binding with their numeric ids.
 */
public class ZyLayoutMainBBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, mapped to their slots 11 to 14 in the
     * bindings array; unlike the bound views, their tags are not cleared in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_medicine_type, 11);
        sViewsWithIds.put(R.id.tv_medicine_prod_method, 12);
        sViewsWithIds.put(R.id.zy_iv_right_arrow, 13);
        sViewsWithIds.put(R.id.tv_store, 14);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.FrameLayout mboundView7;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * tvMedicineProdMethod, tvMedicineType, tvStore and zyIvRightArrow are exposed to callers but
     * never written by executeBindings; only the other public text views receive prescription
     * values.
     */
    @NonNull
    public final android.widget.TextView tvMedicineProdMethod;
    @NonNull
    public final android.widget.TextView tvMedicineProdMethodName;
    @NonNull
    public final android.widget.TextView tvMedicineProdMethodRemark;
    @NonNull
    public final android.widget.TextView tvMedicineType;
    @NonNull
    public final android.widget.TextView tvMedicineTypeValue;
    @NonNull
    public final android.widget.TextView tvStore;
    @NonNull
    public final android.widget.TextView tvStoreName;
    @NonNull
    public final android.widget.ImageView zyIvRightArrow;
    // variables
    @Nullable
    private ZYMainClickHandler mHandler;
    /**
     * When this is null, every value read in executeBindings keeps its default of null or false.
     */
    @Nullable
    private ZYPrescriptionVM mPrescription;
    // dirty bits: 0x1 handler, 0x2 prescription, 0x4 initial binding
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    /**
     * Expects views[0] to be the inflated root; mapBindings fills a 15-slot array, indexed by each
     * view's binding number, and the constructor casts each slot to its widget type.
     */
    public ZyLayoutMainBBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View[] views) {
        // The 0 tells the base class there are no observable fields to track, which matches
        // onFieldChange always returning false.
        super(bindingComponent, views[0], 0);
        final Object[] bindings = mapBindings(bindingComponent, views, 15, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Bound views have their lookup tag cleared once they have been found.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvMedicineProdMethod = (android.widget.TextView) bindings[12];
        this.tvMedicineProdMethodName = (android.widget.TextView) bindings[5];
        this.tvMedicineProdMethodName.setTag(null);
        this.tvMedicineProdMethodRemark = (android.widget.TextView) bindings[6];
        this.tvMedicineProdMethodRemark.setTag(null);
        this.tvMedicineType = (android.widget.TextView) bindings[11];
        this.tvMedicineTypeValue = (android.widget.TextView) bindings[2];
        this.tvMedicineTypeValue.setTag(null);
        this.tvStore = (android.widget.TextView) bindings[14];
        this.tvStoreName = (android.widget.TextView) bindings[10];
        this.tvStoreName.setTag(null);
        this.zyIvRightArrow = (android.widget.ImageView) bindings[13];
        // Stores this binding on the root view so the binding can later be found from that view.
        setRootTag(views);
        // listeners
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // mCallback4, mCallback5 and mCallback6 carry ids 1, 2 and 3, which
        // _internalCallbackOnClick maps to onChooseMedicineType, onChooseProdMethod and
        // onChooseMedicineStore.
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Replaces the -1 starting value with 0x4, so the first executeBindings both attaches
        // listeners and writes texts. If no prescription is set by then, the texts are set to null
        // and every setVisible call gets false.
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
     * Stores the handler, marks bit 0x1, notifies id 48 and schedules a rebind. executeBindings
     * reads no view data from the handler, so that pass only clears the bit; clicks pick up the
     * new handler directly from mHandler.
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
     * Marks bit 0x2, notifies id 104 and schedules a rebind. Nothing here observes the
     * prescription object, so later changes inside it reach the views only after setPrescription
     * or invalidateAll marks it dirty again.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the same lock the setters use. A setter that runs
        // during this pass sets its bit again and requests another pass, so its change is not
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String prescriptionProdMethodRemark = null;
        boolean prescriptionIntroVisible = false;
        com.landelin.zy.ZYMainClickHandler Handler = mHandler;
        boolean prescriptionStoreIntroVisible = false;
        java.lang.String prescriptionMedicineTypeName = null;
        boolean prescriptionProdMethodVisible = false;
        java.lang.String prescriptionStoreName = null;
        java.lang.CharSequence prescriptionStoreIntro = null;
        java.lang.CharSequence prescriptionIntro = null;
        com.landelin.zy.model.vo.ZYPrescriptionVM prescription = mPrescription;
        java.lang.String prescriptionProdMethodName = null;

        // Reads the prescription on a prescription change (0x2) or on the first pass (0x4). For
        // example, flags of 0x1 after setHandler give 0x1 & 0x6 = 0, so both this read and the
        // view writes are skipped.
        if ((dirtyFlags & 0x6L) != 0) {



                if (prescription != null) {
                    // read prescription.prodMethodRemark
                    prescriptionProdMethodRemark = prescription.getProdMethodRemark();
                    // read prescription.storeIntroVisible
                    prescriptionStoreIntroVisible = prescription.isStoreIntroVisible();
                    // read prescription.medicineTypeName
                    prescriptionMedicineTypeName = prescription.getMedicineTypeName();
                    // read prescription.prodMethodVisible
                    prescriptionProdMethodVisible = prescription.isProdMethodVisible();
                    // read prescription.storeName
                    prescriptionStoreName = prescription.getStoreName();
                    // read prescription.introVisible
                    prescriptionIntroVisible = prescription.isIntroVisible();
                    // read prescription.storeIntro
                    prescriptionStoreIntro = prescription.getStoreIntro();
                    // read prescription.intro
                    prescriptionIntro = prescription.getIntro();
                    // read prescription.prodMethodName
                    prescriptionProdMethodName = prescription.getProdMethodName();
                }
        }
        // The callbacks are final and look up mHandler when clicked, so attaching them on the
        // first pass is enough.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback4);
            this.mboundView4.setOnClickListener(mCallback5);
            this.mboundView8.setOnClickListener(mCallback6);
        }
        // Uses the same 0x6 test as the read block, so views are written only with values read in
        // this pass.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, prescriptionIntro);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView1, prescriptionIntroVisible);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView4, prescriptionProdMethodVisible);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, prescriptionStoreIntro);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView9, prescriptionStoreIntroVisible);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMedicineProdMethodName, prescriptionProdMethodName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMedicineProdMethodRemark, prescriptionProdMethodRemark);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMedicineTypeValue, prescriptionMedicineTypeName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStoreName, prescriptionStoreName);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Handler != null
        boolean HandlerJavaLangObjectNull = false;
        // Handler
        ZYMainClickHandler Handler = mHandler;



        // mHandler is read once into a local, so the null test and the call see the same handler.
        // Ids 1, 2 and 3 pick the handler method; a null handler or any other id does nothing.
        switch(sourceId) {
            case 1: {
                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onChooseMedicineType();
                }
                break;
            }
            case 2: {
                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onChooseProdMethod();
                }
                break;
            }
            case 3: {
                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onChooseMedicineStore();
                }
                break;
            }
        }
    }
    @NonNull
    public static ZyLayoutMainBBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMainBBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates zy_layout_main_b through DataBindingUtil, which builds this binding for the
        // inflated views; the root is attached only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ZyLayoutMainBBinding>inflate(inflater, com.landelin.zy.R.layout.zy_layout_main_b, root, attachToRoot, bindingComponent);
    }
}
