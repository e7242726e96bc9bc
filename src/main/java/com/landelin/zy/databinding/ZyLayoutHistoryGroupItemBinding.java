/*
 * Binds a prescription-history group item to two inputs, a ZYPrescriptionVO and one shared click
 * listener. The prescription supplies the created and description texts, the medicine list, the
 * additives grid and whether the additives row is shown. The listener is attached to the add row
 * and the save-to-template text. Each setter sets its own dirty bit and requests a rebind.
 * executeBindings uses masks to refresh only the views that depend on the changed input or on a
 * full invalidation. A reusable OnClickListenerImpl wraps the caller's listener so that the same
 * wrapper object is set on both views.
 */
package com.landelin.zy.databinding;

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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.zy.R;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.model.vo.ZYPrescriptionVO;
import com.landelin.zy.utils.ZYBindingAdapter;
import com.landelin.zy.utils.ZYUtils;
import com.landelin.zy.view.ZYMedicineGridView;
import com.landelin.zy.view.ZYMedicineRecyclerView;

import java.util.List;

public class ZyLayoutHistoryGroupItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the checkbox's id to binding slot 8, so it is found by id rather than by a binding tag;
     * that is why its tag is not cleared below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final CheckBox zyCbAddMedicines;
    @NonNull
    public final LinearLayout zyLlAdd;
    @NonNull
    public final ZYMedicineRecyclerView zyMedicineRv;
    @NonNull
    public final ZYMedicineGridView zyMgvAdditives;
    @NonNull
    public final TextView zyTvSaveToTemplate;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final LinearLayout mboundView6;
    private ZYPrescriptionVO mPrescription;
    private View.OnClickListener mClickListener;
    /**
     * Bit 1 is the click listener, bit 2 the prescription and bit 4 a full rebind. The -1 start
     * leaves all bits set until invalidateAll narrows it to 4.
     */
    private long mDirtyFlags = -1L;
    /**
     * Created once and reused across passes; only its wrapped listener is replaced.
     */
    private ZyLayoutHistoryGroupItemBinding.OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;

    static {
        sViewsWithIds.put(R.id.zy_cb_add_medicines, 8);
    }

    public ZyLayoutHistoryGroupItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills nine slots: 0 to 7 from tagged views and 8 from the id table.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.zyCbAddMedicines = (CheckBox) bindings[8];
        this.zyLlAdd = (LinearLayout) bindings[1];
        this.zyLlAdd.setTag(null);
        this.zyMedicineRv = (ZYMedicineRecyclerView) bindings[5];
        this.zyMedicineRv.setTag(null);
        this.zyMgvAdditives = (ZYMedicineGridView) bindings[7];
        this.zyMgvAdditives.setTag(null);
        this.zyTvSaveToTemplate = (TextView) bindings[4];
        this.zyTvSaveToTemplate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Routes the two known variable ids to their setters and returns false for any other id. The
     * casts throw ClassCastException if a value of the wrong type is passed.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (17 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            if (104 != variableId) {
                return false;
            }
            setPrescription((ZYPrescriptionVO) variable);
        }
        return true;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // Marking only bit 1 means the next pass reattaches listeners but leaves the
            // prescription views untouched.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return this.mClickListener;
    }

    public void setPrescription(@Nullable ZYPrescriptionVO prescription) {
        this.mPrescription = prescription;
        synchronized (this) {
            // Marking only bit 2 refreshes the texts and lists while leaving listeners alone. For
            // example, flags 2 & 6 is nonzero but 2 & 5 is zero.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Nullable
    public ZYPrescriptionVO getPrescription() {
        return this.mPrescription;
    }

    protected void executeBindings() {
        long dirtyFlags;
        CharSequence prescriptionMboundView2AndroidTextPrescriptionCreatedString = null;
        String prescriptionMboundView3AndroidTextPrescriptionDesc = null;
        List prescriptionAdditives = null;
        List<ZYMedicine> prescriptionGoods = null;
        boolean prescriptionAdditivesInt0 = false;
        ZyLayoutHistoryGroupItemBinding.OnClickListenerImpl cleanGridviewAndAndroidVisibilityVISIBLEZyMedicineRvSetMedicinePrescriptionGoodsZyLlAddClickListenerAndroidViewViewOnClickListenerZyTvSaveToTemplateClickListenerAndroidViewViewOnClickListener = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        ZYPrescriptionVO prescription = this.mPrescription;
        // Mask 5 is listener or full rebind. With a null listener the local stays null, so both
        // views get their click listener cleared below.
        if ((dirtyFlags & 5) != 0 && clickListener != null) {
            if (this.mClickListenerOnClickAndroidViewViewOnClickListener == null) {
                this.mClickListenerOnClickAndroidViewViewOnClickListener = new ZyLayoutHistoryGroupItemBinding.OnClickListenerImpl();
                // Both branches call setValue; they differ only in whether the wrapper had to be
                // created first.
                cleanGridviewAndAndroidVisibilityVISIBLEZyMedicineRvSetMedicinePrescriptionGoodsZyLlAddClickListenerAndroidViewViewOnClickListenerZyTvSaveToTemplateClickListenerAndroidViewViewOnClickListener = this.mClickListenerOnClickAndroidViewViewOnClickListener.setValue(clickListener);
            } else {
                cleanGridviewAndAndroidVisibilityVISIBLEZyMedicineRvSetMedicinePrescriptionGoodsZyLlAddClickListenerAndroidViewViewOnClickListenerZyTvSaveToTemplateClickListenerAndroidViewViewOnClickListener = this.mClickListenerOnClickAndroidViewViewOnClickListener.setValue(clickListener);
            }
        }
        if ((dirtyFlags & 6) != 0) {
            // With a null prescription, the texts become null and the goods and additives lists
            // stay null; the adapters below then receive those nulls.
            if (prescription != null) {
                prescriptionMboundView2AndroidTextPrescriptionCreatedString = prescription.getCreatedString();
                prescriptionMboundView3AndroidTextPrescriptionDesc = prescription.getDesc();
                prescriptionGoods = prescription.getGoods();
                prescriptionAdditives = prescription.getAdditives();
            } else {
                prescriptionMboundView2AndroidTextPrescriptionCreatedString = null;
                prescriptionMboundView3AndroidTextPrescriptionDesc = null;
            }
            // The additives row is shown only when ZYUtils.isEmpty reports the additives list as
            // non-empty; the same list also feeds the grid.
            prescriptionAdditivesInt0 = !ZYUtils.isEmpty(prescriptionAdditives);
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, prescriptionMboundView2AndroidTextPrescriptionCreatedString);
            TextViewBindingAdapter.setText(this.mboundView3, prescriptionMboundView3AndroidTextPrescriptionDesc);
            // The visibility, medicine list and grid are set through the project's
            // ZYBindingAdapter methods rather than plain view setters.
            ZYBindingAdapter.setVisible(this.mboundView6, prescriptionAdditivesInt0);
            ZYBindingAdapter.setMedicine(this.zyMedicineRv, prescriptionGoods);
            ZYBindingAdapter.setHorizontalSpace(this.zyMgvAdditives, prescriptionAdditives);
        }
        if ((dirtyFlags & 5) != 0) {
            // The same wrapper instance serves both views, so a click on either one reaches the
            // single listener supplied through setClickListener.
            this.zyLlAdd.setOnClickListener(cleanGridviewAndAndroidVisibilityVISIBLEZyMedicineRvSetMedicinePrescriptionGoodsZyLlAddClickListenerAndroidViewViewOnClickListenerZyTvSaveToTemplateClickListenerAndroidViewViewOnClickListener);
            this.zyTvSaveToTemplate.setOnClickListener(cleanGridviewAndAndroidVisibilityVISIBLEZyMedicineRvSetMedicinePrescriptionGoodsZyLlAddClickListenerAndroidViewViewOnClickListenerZyTvSaveToTemplateClickListenerAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static ZyLayoutHistoryGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutHistoryGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ZyLayoutHistoryGroupItemBinding) DataBindingUtil.inflate(inflater, com.garronor.privatedoctor.R.layout.zy_layout_history_group_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyLayoutHistoryGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutHistoryGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.zy_layout_history_group_item, null, false), bindingComponent);
    }

    @NonNull
    public static ZyLayoutHistoryGroupItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutHistoryGroupItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for this layout; any other tag, including none, throws a
        // RuntimeException naming the tag.
        if ("layout/zy_layout_history_group_item_0".equals(view.getTag())) {
            return new ZyLayoutHistoryGroupItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards clicks to a swappable delegate, so the listener can change without allocating a new
     * wrapper on each pass.
     */
    static public class OnClickListenerImpl implements View.OnClickListener {
        private View.OnClickListener value;

        public ZyLayoutHistoryGroupItemBinding.OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            // Returns null for a null delegate so that the caller installs no listener at all.
            // Otherwise it returns itself, ready to be set on views.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Calls the delegate last stored by setValue.
            this.value.onClick(arg0);
        }
    }
}
