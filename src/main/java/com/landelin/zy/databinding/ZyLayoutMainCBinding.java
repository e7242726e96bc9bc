/*
 * Binds a ZYPrescriptionVM and a ZYMainClickHandler to layout zy_layout_main_c, which shows
 * medicine and additive lists, empty-state labels, an additive estimate text and a hide-spec
 * switch. Setters set dirty bits and request a rebind. executeBindings takes and clears those
 * bits, reads the prescription once and derives visibility flags and 0/1 values from the two
 * emptiness checks before writing the views. Click listeners on five views are attached on the
 * first pass only. They all call _internalCallbackOnClick, which forwards to the handler current
 * at click time.
 */
package com.landelin.zy.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.landelin.zy.R;
import com.landelin.zy.ZYMainClickHandler;
import com.landelin.zy.model.vo.ZYPrescriptionVM;

/**
 * Implements the callback Listener so the five OnClickListener objects built in the constructor
 * can report clicks back here by id.
 */
public class ZyLayoutMainCBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 12 and 13 hold views that have an id but no binding expression; they are reached only
     * through tvAdditiveName and tvHideSpec and are never written by executeBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_additive_name, 12);
        sViewsWithIds.put(R.id.tv_hide_spec, 13);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ViewSwitcher mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.ViewSwitcher mboundView6;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    public final android.widget.TextView tvAdditiveName;
    @NonNull
    public final android.widget.TextView tvHideSpec;
    /**
     * zyLayoutAdditiveAdd, zyMvAdditive, zyMvMedicine and zyScHideSpec are public but also bound,
     * so values that callers set on them directly are overwritten on each prescription rebind.
     */
    @NonNull
    public final android.widget.FrameLayout zyLayoutAdditiveAdd;
    @NonNull
    public final com.landelin.zy.view.ZYMedicineGridView zyMvAdditive;
    @NonNull
    public final com.landelin.zy.view.ZYMedicineGridView zyMvMedicine;
    @NonNull
    public final android.support.v7.widget.SwitchCompat zyScHideSpec;
    // variables
    @Nullable
    private ZYMainClickHandler mHandler;
    /**
     * When null, every value derived in executeBindings keeps its default, which still makes the
     * medicine and additive empty labels visible (see below).
     */
    @Nullable
    private ZYPrescriptionVM mPrescription;
    // dirty bits: 0x1 handler, 0x2 prescription, 0x4 initial binding
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    /**
     * mapBindings fills a 14-slot array indexed by binding number, with views[0] as the root. The
     * 0 passed to super means there are no observed fields.
     */
    public ZyLayoutMainCBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View[] views) {
        super(bindingComponent, views[0], 0);
        final Object[] bindings = mapBindings(bindingComponent, views, 14, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Bound views have their lookup tag cleared once they have been found.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ViewSwitcher) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ViewSwitcher) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.tvAdditiveName = (android.widget.TextView) bindings[12];
        this.tvHideSpec = (android.widget.TextView) bindings[13];
        this.zyLayoutAdditiveAdd = (android.widget.FrameLayout) bindings[7];
        this.zyLayoutAdditiveAdd.setTag(null);
        this.zyMvAdditive = (com.landelin.zy.view.ZYMedicineGridView) bindings[9];
        this.zyMvAdditive.setTag(null);
        this.zyMvMedicine = (com.landelin.zy.view.ZYMedicineGridView) bindings[4];
        this.zyMvMedicine.setTag(null);
        this.zyScHideSpec = (android.support.v7.widget.SwitchCompat) bindings[11];
        this.zyScHideSpec.setTag(null);
        // Stores this binding on the root view so the binding can be found from it later.
        setRootTag(views);
        // listeners
        mCallback16 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback19 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback20 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback18 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Replaces the -1 starting value with 0x4, so the first pass attaches all listeners and
        // writes every bound view.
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
     * Marks bit 0x1 and schedules a rebind; clicks read mHandler directly, so the new handler
     * takes effect without any view update.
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
     * Marks bit 0x2 and schedules a rebind. Changes made later inside the same object reach the
     * views only after this setter or invalidateAll is called again.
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
        // Takes and zeroes the flags under the setters' lock, so a setter running during this pass
        // sets its bit again and gets a new pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int prescriptionAdditivesSpace = 0;
        int prescriptionMedicinesSpace = 0;
        boolean prescriptionMedicinesEmpty = false;
        java.util.List<com.landelin.zy.model.po.ZYMedicine> prescriptionMedicines = null;
        com.landelin.zy.ZYMainClickHandler Handler = mHandler;
        boolean prescriptionAdditivesEmpty = false;
        com.landelin.zy.model.vo.ZYPrescriptionVM prescription = mPrescription;
        boolean prescriptionHideSpec = false;
        java.lang.CharSequence prescriptionAdditiveEstimateSequence = null;
        boolean prescriptionMedicinesVisible = false;
        boolean prescriptionAdditivesVisible = false;
        java.util.List<com.landelin.zy.model.po.ZYMedicine> prescriptionAdditives = null;
        boolean prescriptionAdditiveVisible = false;

        // Runs on a prescription change (0x2) or on the first pass (0x4); a handler-only change
        // (0x1) skips all view writes.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null prescription the lists stay null and both emptiness flags stay
                // false, so both lists are treated as non-empty below.
                if (prescription != null) {
                    // read prescription.additiveVisible
                    prescriptionAdditiveVisible = prescription.isAdditiveVisible();
                    // read prescription.medicines
                    prescriptionMedicines = prescription.getMedicines();
                    // read prescription.additives
                    prescriptionAdditives = prescription.getAdditives();
                    // read prescription.medicinesEmpty
                    prescriptionMedicinesEmpty = prescription.isMedicinesEmpty();
                    // read prescription.additivesEmpty
                    prescriptionAdditivesEmpty = prescription.isAdditivesEmpty();
                    // read prescription.hideSpec
                    prescriptionHideSpec = prescription.isHideSpec();
                    // read prescription.additiveEstimateSequence
                    prescriptionAdditiveEstimateSequence = prescription.getAdditiveEstimateSequence();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(prescriptionMedicinesEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(prescriptionAdditivesEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read !prescription.medicinesEmpty
                prescriptionMedicinesVisible = !prescriptionMedicinesEmpty;
            // Emptiness becomes a 0/1 value for setHorizontalSpace and an inverted visibility
            // flag. For example, medicinesEmpty true gives prescriptionMedicinesSpace 0 and
            // prescriptionMedicinesVisible false; with a null prescription the results are 1 and
            // true.
            if((dirtyFlags & 0x6L) != 0) {
                if(prescriptionMedicinesEmpty) {
                        prescriptionMedicinesSpace = 0;
                }
                else {
                        prescriptionMedicinesSpace = 1;
                }
            }


                // read !prescription.additivesEmpty
                prescriptionAdditivesVisible = !prescriptionAdditivesEmpty;
            // The same mapping for additives: additivesEmpty true gives 0 and hides mboundView8,
            // false gives 1 and shows it.
            if((dirtyFlags & 0x6L) != 0) {
                if(prescriptionAdditivesEmpty) {
                        prescriptionAdditivesSpace = 0;
                }
                else {
                        prescriptionAdditivesSpace = 1;
                }
            }
        }
        // Writes every prescription-derived value in one pass. The two grid views receive the raw
        // lists, which may be null, through a setHorizontalSpace overload that takes a list.
        if ((dirtyFlags & 0x6L) != 0) {

            com.landelin.zy.utils.ZYBindingAdapter.setHorizontalSpace(this.mboundView1, prescriptionMedicinesSpace);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, prescriptionAdditiveEstimateSequence);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView3, prescriptionMedicinesVisible);
            // mboundView5 follows isAdditiveVisible directly, separately from whether the additive
            // list is empty.
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView5, prescriptionAdditiveVisible);
            com.landelin.zy.utils.ZYBindingAdapter.setHorizontalSpace(this.mboundView6, prescriptionAdditivesSpace);
            com.landelin.zy.utils.ZYBindingAdapter.setVisible(this.mboundView8, prescriptionAdditivesVisible);
            com.landelin.zy.utils.ZYBindingAdapter.setHorizontalSpace(this.zyMvAdditive, prescriptionAdditives);
            com.landelin.zy.utils.ZYBindingAdapter.setHorizontalSpace(this.zyMvMedicine, prescriptionMedicines);
            // The switch is set from isHideSpec on every prescription rebind. Its click goes to
            // onToggleHideSpec, so the shown state only changes again after the prescription is
            // rebound.
            com.landelin.zy.utils.ZYBindingAdapter.setChecked(this.zyScHideSpec, prescriptionHideSpec);
        }
        // The callbacks are final and read mHandler at click time, so attaching them once on the
        // first pass is enough.
        if ((dirtyFlags & 0x4L) != 0) {

            // mboundView2 and mboundView3 both open the medicine editor. mboundView8 and
            // zyLayoutAdditiveAdd both open the additive editor.
            this.mboundView2.setOnClickListener(mCallback16);
            this.mboundView3.setOnClickListener(mCallback17);
            this.mboundView8.setOnClickListener(mCallback19);
            this.zyLayoutAdditiveAdd.setOnClickListener(mCallback18);
            this.zyScHideSpec.setOnClickListener(mCallback20);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Handler
        ZYMainClickHandler Handler = mHandler;
        // Handler != null
        boolean HandlerJavaLangObjectNull = false;



        // mHandler is read once before the switch, so the null check and the call use the same
        // handler. Ids 1 and 2 call onEditMedicines, 3 and 4 call onEditAdditives and 5 calls
        // onToggleHideSpec; a null handler or any other id does nothing.
        switch(sourceId) {
            case 1: {
                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onEditMedicines();
                }
                break;
            }
            case 2: {
                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onEditMedicines();
                }
                break;
            }
            case 3: {
                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onEditAdditives();
                }
                break;
            }
            case 4: {
                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onEditAdditives();
                }
                break;
            }
            case 5: {
                HandlerJavaLangObjectNull = (Handler) != (null);
                if (HandlerJavaLangObjectNull) {
                    Handler.onToggleHideSpec();
                }
                break;
            }
        }
    }
    @NonNull
    public static ZyLayoutMainCBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMainCBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates zy_layout_main_c through DataBindingUtil, which builds this binding for the
        // inflated views and attaches them to root only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ZyLayoutMainCBinding>inflate(inflater, com.landelin.zy.R.layout.zy_layout_main_c, root, attachToRoot, bindingComponent);
    }
}
