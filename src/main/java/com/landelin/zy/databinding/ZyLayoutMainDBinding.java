/*
 * Binds the prescription-editing layout to a ZYPrescriptionVM and a ZYMainClickHandler.
 * setPrescription and setHandler store their value, set a dirty bit and request a rebind.
 * executeBindings later reads the prescription to fill the texts, checked states and visibility of
 * the three usage radio buttons and the take-way, take-time and taboo rows. Clicks on eight views
 * all go through shared OnClickListener objects into _internalCallbackOnClick, which picks the
 * handler method by source id and reads mHandler only when the click happens. Edits in zyEtInput
 * flow back through an inverse listener into prescription.setTaboo, and mDirtyFlags, guarded by
 * synchronized(this), links the setters to the next binding pass.
 */
package com.landelin.zy.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garronor.privatedoctor.R;

/**
 * Implements the click Listener so that one method serves all eight per-view callbacks, each told
 * apart by the source id given when it is created.
 */
public class ZyLayoutMainDBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // zy_tv_limit is the only view located by resource id rather than by a binding tag, which
        // is how slot 19 of the bindings array gets filled and why its tag is not cleared in the
        // constructor.
        sViewsWithIds.put(R.id.zy_tv_limit, 19);
    }
    // views
    @NonNull
    private final android.widget.RadioButton mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView10;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.FrameLayout mboundView13;
    @NonNull
    private final android.widget.FrameLayout mboundView15;
    @NonNull
    private final android.widget.RadioButton mboundView2;
    @NonNull
    private final android.widget.RadioButton mboundView3;
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    @NonNull
    private final com.landelin.zy.view.ZYUsageTextView mboundView6;
    @NonNull
    private final android.widget.FrameLayout mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Two-way: its text is set from getTaboo during binding, and user edits are written back by
     * zyEtInputandroidTextAttrChanged.
     */
    @NonNull
    public final com.landelin.zy.view.ZYAutoSelectionEditText zyEtInput;
    @NonNull
    public final com.landelin.zy.weight.ZYLimitInputLayout zyInputTaboo;
    @NonNull
    public final android.widget.LinearLayout zyLayoutMedicineMetering;
    @NonNull
    public final android.widget.LinearLayout zyLayoutMedicineTaboo;
    @NonNull
    public final android.widget.LinearLayout zyLayoutMedicineTime;
    @NonNull
    public final android.widget.RadioGroup zyLayoutUsage;
    @NonNull
    public final android.widget.TextView zyTvLimit;
    @NonNull
    public final android.widget.TextView zyTvUserProtocol;
    // variables
    @Nullable
    private com.landelin.zy.ZYMainClickHandler mHandler;
    /**
     * Source of every displayed value; bit 0x2 marks that it was replaced.
     */
    @Nullable
    private com.landelin.zy.model.vo.ZYPrescriptionVM mPrescription;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Source ids fixed in the constructor: 1, 2 and 3 for the three usage buttons, 4 for the
     * metering row, 5 for mboundView8, 6 for the time row, 7 for the taboo row and 8, held by
     * mCallback15, for the user-protocol text.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener zyEtInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the edit text changes: it takes the current text as a String and stores it as
        // the taboo, and the edit is dropped without error when no prescription is bound.
        @Override
        public void onChange() {
            // Inverse of prescription.taboo
            //         is prescription.setTaboo((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(zyEtInput);
            // prescription
            com.landelin.zy.model.vo.ZYPrescriptionVM prescription = mPrescription;
            // prescription != null
            boolean prescriptionJavaLangObjectNull = false;

            prescriptionJavaLangObjectNull = (prescription) != (null);
            if (prescriptionJavaLangObjectNull) {

                prescription.setTaboo(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Bit 0x1 means the handler changed, 0x2 the prescription changed, and 0x4 a full rebind of
     * listeners plus values. Starting at -1 sets every bit, so hasPendingBindings is true even
     * before the constructor's invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1;

    /**
     * views[0] is the root handed to the base class, and the whole array is scanned for 20 binding
     * slots, 0 to 19. Each tagged view has its tag cleared after lookup. Listeners are created
     * after every view field is assigned, and invalidateAll then schedules the first full bind.
     */
    public ZyLayoutMainDBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View[] views) {
        super(bindingComponent, views[0], 0);
        final Object[] bindings = mapBindings(bindingComponent, views, 20, sIncludes, sViewsWithIds);
        this.mboundView1 = (android.widget.RadioButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.FrameLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.FrameLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (android.widget.FrameLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView2 = (android.widget.RadioButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RadioButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (com.landelin.zy.view.ZYUsageTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.zyEtInput = (com.landelin.zy.view.ZYAutoSelectionEditText) bindings[17];
        this.zyEtInput.setTag(null);
        this.zyInputTaboo = (com.landelin.zy.weight.ZYLimitInputLayout) bindings[16];
        this.zyInputTaboo.setTag(null);
        this.zyLayoutMedicineMetering = (android.widget.LinearLayout) bindings[5];
        this.zyLayoutMedicineMetering.setTag(null);
        this.zyLayoutMedicineTaboo = (android.widget.LinearLayout) bindings[14];
        this.zyLayoutMedicineTaboo.setTag(null);
        this.zyLayoutMedicineTime = (android.widget.LinearLayout) bindings[11];
        this.zyLayoutMedicineTime.setTag(null);
        this.zyLayoutUsage = (android.widget.RadioGroup) bindings[0];
        this.zyLayoutUsage.setTag(null);
        // No setTag(null) here, because this view was found by id through sViewsWithIds and not
        // through a tag.
        this.zyTvLimit = (android.widget.TextView) bindings[19];
        this.zyTvUserProtocol = (android.widget.TextView) bindings[18];
        this.zyTvUserProtocol.setTag(null);
        // Tags the root views with this binding so it can later be looked up from them.
        setRootTag(views);
        // listeners
        mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Must come last, because the first pass attaches mCallback8 to mCallback15, which would
        // still be null if binding ran earlier.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flags with 0x4, which executeBindings treats both as "attach
     * listeners" and, through the mask 0x6, as "rebind every prescription value".
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Any non-zero bit counts, including the handler-only bit 0x1, which leads to no view change.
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
     * Dispatches by variable id: 48 goes to setHandler and 104 to setPrescription. Any other id
     * returns false so the caller knows this layout does not declare it. A value of the wrong type
     * fails with a ClassCastException at the cast.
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

    /**
     * The matching id 48 is passed to notifyPropertyChanged, and a rebind is still requested even
     * though no bound view depends on the handler.
     */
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
     * Bit 0x2 alone makes the next pass refresh all prescription values but, without 0x4, leaves
     * the listeners as they are.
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
     * Takes a snapshot of the flags and clears them under the lock, so a setter called during the
     * pass sets a fresh bit for the next pass instead of being lost. For example, after
     * setPrescription alone the snapshot is 0x2: 0x2 & 0x6 is non-zero, so values are read and
     * applied, while 0x2 & 0x4 is zero, so listeners are not reattached.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // handler
        com.landelin.zy.ZYMainClickHandler handler = mHandler;
        // prescription
        com.landelin.zy.model.vo.ZYPrescriptionVM prescription = mPrescription;
        // prescription.getUsage(0)
        com.landelin.zy.model.vo.ZYMedicineUsageVM prescriptionGetUsage0 = null;
        // prescription.getUsage(1)
        com.landelin.zy.model.vo.ZYMedicineUsageVM prescriptionGetUsage1 = null;
        // prescription.getUsage(2)
        com.landelin.zy.model.vo.ZYMedicineUsageVM prescriptionGetUsage2 = null;
        // prescription.getUsage(0).getName()
        java.lang.String prescriptionGetUsage0GetName = null;
        // prescription.isUsageChecked(0)
        boolean prescriptionIsUsageChecked0 = false;
        // prescription.isUsageChecked(1)
        boolean prescriptionIsUsageChecked1 = false;
        // prescription.isUsageChecked(2)
        boolean prescriptionIsUsageChecked2 = false;
        // prescription.isUsageVisible(0)
        boolean prescriptionIsUsageVisible0 = false;
        // prescription.isUsageVisible(1)
        boolean prescriptionIsUsageVisible1 = false;
        // prescription.getUsage(1).getName()
        java.lang.String prescriptionGetUsage1GetName = null;
        // prescription.isUsageVisible(2)
        boolean prescriptionIsUsageVisible2 = false;
        // prescription.getUsage(2).getName()
        java.lang.String prescriptionGetUsage2GetName = null;
        // prescription.isShowTakeTime()
        boolean prescriptionIsShowTakeTime = false;
        // prescription.isUsageVisible()
        boolean prescriptionIsUsageVisible = false;
        // prescription.isShowTakeWay()
        boolean prescriptionIsShowTakeWay = false;
        // prescription.getTakeWay()
        java.lang.String prescriptionGetTakeWay = null;
        // prescription.getTakeTime()
        java.lang.String prescriptionGetTakeTime = null;
        // prescription.getTaboo()
        java.lang.String prescriptionGetTaboo = null;

        // With a null prescription every local keeps its default, so all checked and visible flags
        // become false and all texts null. The three usage names are guarded separately because a
        // usage slot may itself be null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (prescription != null) {
                    // read prescription.getUsage(0)
                    prescriptionGetUsage0 = prescription.getUsage(0);
                    // read prescription.getUsage(1)
                    prescriptionGetUsage1 = prescription.getUsage(1);
                    // read prescription.getUsage(2)
                    prescriptionGetUsage2 = prescription.getUsage(2);
                    // read prescription.isUsageChecked(0)
                    prescriptionIsUsageChecked0 = prescription.isUsageChecked(0);
                    // read prescription.isUsageChecked(1)
                    prescriptionIsUsageChecked1 = prescription.isUsageChecked(1);
                    // read prescription.isUsageChecked(2)
                    prescriptionIsUsageChecked2 = prescription.isUsageChecked(2);
                    // read prescription.isUsageVisible(0)
                    prescriptionIsUsageVisible0 = prescription.isUsageVisible(0);
                    // read prescription.isUsageVisible(1)
                    prescriptionIsUsageVisible1 = prescription.isUsageVisible(1);
                    // read prescription.isUsageVisible(2)
                    prescriptionIsUsageVisible2 = prescription.isUsageVisible(2);
                    // read prescription.isShowTakeTime()
                    prescriptionIsShowTakeTime = prescription.isShowTakeTime();
                    // read prescription.isUsageVisible()
                    prescriptionIsUsageVisible = prescription.isUsageVisible();
                    // read prescription.isShowTakeWay()
                    prescriptionIsShowTakeWay = prescription.isShowTakeWay();
                    // read prescription.getTakeWay()
                    prescriptionGetTakeWay = prescription.getTakeWay();
                    // read prescription.getTakeTime()
                    prescriptionGetTakeTime = prescription.getTakeTime();
                    // read prescription.getTaboo()
                    prescriptionGetTaboo = prescription.getTaboo();
                }


                // read prescription.getUsage(0).getName()
                prescriptionGetUsage0GetName = (prescriptionGetUsage0 != null) ? prescriptionGetUsage0.getName() : null;
                // read prescription.getUsage(1).getName()
                prescriptionGetUsage1GetName = (prescriptionGetUsage1 != null) ? prescriptionGetUsage1.getName() : null;
                // read prescription.getUsage(2).getName()
                prescriptionGetUsage2GetName = (prescriptionGetUsage2 != null) ? prescriptionGetUsage2.getName() : null;
        }

        // Only on a full invalidate: listeners and the text watcher don't depend on either
        // variable, so they are attached once and not on every prescription change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback8);
            this.mboundView2.setOnClickListener(mCallback9);
            this.mboundView3.setOnClickListener(mCallback10);
            this.mboundView8.setOnClickListener(mCallback12);
            // Only the inverse listener is supplied; the before, on and after text hooks are null,
            // so the watcher's only job is to feed edits back to setTaboo.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.zyEtInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, zyEtInputandroidTextAttrChanged);
            this.zyLayoutMedicineMetering.setOnClickListener(mCallback11);
            this.zyLayoutMedicineTaboo.setOnClickListener(mCallback14);
            this.zyLayoutMedicineTime.setOnClickListener(mCallback13);
            this.zyTvUserProtocol.setOnClickListener(mCallback15);
        }
        // Uses the same 0x6 mask as the read block, so views are only written from values read in
        // this same pass.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, prescriptionGetUsage0GetName);
            com.landelin.zy.utils.ZYBindingAdapter.setChecked(this.mboundView1, prescriptionIsUsageChecked0);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView1, prescriptionIsUsageVisible0);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView10, prescriptionIsShowTakeTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, prescriptionGetTakeTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, prescriptionGetUsage1GetName);
            com.landelin.zy.utils.ZYBindingAdapter.setChecked(this.mboundView2, prescriptionIsUsageChecked1);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView2, prescriptionIsUsageVisible1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, prescriptionGetUsage2GetName);
            com.landelin.zy.utils.ZYBindingAdapter.setChecked(this.mboundView3, prescriptionIsUsageChecked2);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView3, prescriptionIsUsageVisible2);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView4, prescriptionIsUsageVisible);
            // Receives the whole prescription, which may be null when none is bound.
            com.landelin.zy.utils.ZYBindingAdapter.setUsages(this.mboundView6, prescription);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView7, prescriptionIsShowTakeWay);
            // mboundView7 and mboundView8 share the take-way flag, so the take-way frame and its
            // clickable row show or hide together.
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView8, prescriptionIsShowTakeWay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, prescriptionGetTakeWay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.zyEtInput, prescriptionGetTaboo);
            // zyLayoutMedicineTime and mboundView10 share the take-time flag, and zyLayoutUsage
            // and mboundView4 share the general usage-visible flag.
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.zyLayoutMedicineTime, prescriptionIsShowTakeTime);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.zyLayoutUsage, prescriptionIsUsageVisible);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler
        com.landelin.zy.ZYMainClickHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        // Maps the source id to a handler call: 1 to 3 give onUsageClick with index 0 to 2, 4
        // gives onChooseMedicineUsage, 5 onChooseTakeWay, 6 onChooseMedicineTime, 7 onChooseTaboos
        // and 8 onUserProtocol. Each case skips the call when no handler is set, and an id without
        // a case does nothing.
        switch(sourceId) {
            case 8: {
                // handler.onUserProtocol()
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onUserProtocol();
                }
                break;
            }
            case 1: {
                // handler.onUsageClick(0)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onUsageClick(0);
                }
                break;
            }
            case 2: {
                // handler.onUsageClick(1)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onUsageClick(1);
                }
                break;
            }
            case 6: {
                // handler.onChooseMedicineTime()
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onChooseMedicineTime();
                }
                break;
            }
            case 7: {
                // handler.onChooseTaboos()
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onChooseTaboos();
                }
                break;
            }
            case 3: {
                // handler.onUsageClick(2)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onUsageClick(2);
                }
                break;
            }
            case 4: {
                // handler.onChooseMedicineUsage()
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onChooseMedicineUsage();
                }
                break;
            }
            case 5: {
                // handler.onChooseTakeWay()
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onChooseTakeWay();
                }
                break;
            }
        }
    }
    @NonNull
    public static ZyLayoutMainDBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMainDBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates zy_layout_main_d and builds the binding for it, returned typed
        // as this class.
        return android.databinding.DataBindingUtil.<ZyLayoutMainDBinding>inflate(inflater, com.landelin.zy.R.layout.zy_layout_main_d, root, attachToRoot, bindingComponent);
    }

    /**
     * Always false because neither variable is observed field by field, so a change inside the
     * prescription reaches the views only when setPrescription or invalidateAll is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
