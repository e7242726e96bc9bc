/*
 * Binds one editable drug row: a container whose enabled state and usage text follow a YFDrugItem,
 * an edit text view with its own click listener, and an included drug-form binding that gets the
 * same item plus the value-changed, click and long-click listeners. Each setter stores its value,
 * sets its own bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the lock and pushes only the views whose bits are set. It finishes by running
 * the included binding's pending work in the same pass. Instances come from the static inflate and
 * bind factories, which check the root view's layout tag.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.binding.YFViewBindingAdapter;
import com.landelin.yifeng.view.YFNumberPicker;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

public class YfLayoutDrugItemEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-work bits: 1 included form changed, 2 changedListener, 4 item long click, 8 edit
     * click, 16 drugItem, 32 item click, 64 full refresh. Each mask tested in executeBindings
     * joins 64 with one field bit, so a full refresh reaches every view.
     */
    private long mDirtyFlags;
    @Nullable
    private YFNumberPicker.OnNumberValueChangedListener mChangedListener;
    @Nullable
    private View.OnLongClickListener mItemLongClickListener;
    @Nullable
    private View.OnClickListener mEditClickListener;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @Nullable
    public final YfLayoutDrugFormBinding yfIncludeDrugForm;
    @NonNull
    public final TextView yfTvEdit;
    @NonNull
    public final TextView yfTvLabel;
    @NonNull
    public final TextView yfTvUsage;
    @Nullable
    private YFDrugItem mDrugItem;
    /**
     * Wrapper kept across rebinds, so a new edit listener only swaps its delegate instead of
     * allocating another listener.
     */
    private OnClickListenerImpl mEditClickListenerImpl;
    @Nullable
    private View.OnClickListener mItemClickListener;

    static {
        // The drug form layout is included directly under the root view (index 0), and its binding
        // is stored in slot 4 of the mapped array.
        sIncludes.setIncludes(0, new String[]{"yf_layout_drug_form"}, new int[]{4}, new int[]{R.layout.yf_layout_drug_form});
        sViewsWithIds = new SparseIntArray();
        // The label has an id but no bound expression, so it is mapped by id into slot 5 and keeps
        // its tag.
        sViewsWithIds.put(R.id.yf_tv_label, 5);
    }

    public YfLayoutDrugItemEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field slot, used by the included form binding as local field 0 in
        // onFieldChange.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Walks the view tree once and fills a six-slot array; slot 4 holds the included binding
        // and slot 5 the label.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tags that marked bound views for mapBindings are cleared once the views are held; the
        // label, found by id, is left alone.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.yfIncludeDrugForm = (YfLayoutDrugFormBinding) bindings[4];
        setContainedBinding(this.yfIncludeDrugForm);
        this.yfTvEdit = (TextView) bindings[3];
        this.yfTvEdit.setTag(null);
        this.yfTvLabel = (TextView) bindings[5];
        this.yfTvUsage = (TextView) bindings[2];
        this.yfTvUsage.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings pass push every value even though no setter has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: bit 64 alone already matches every mask in
            // executeBindings.
            this.mDirtyFlags = 64;
        }
        // The included binding keeps its own flags, so it must be invalidated too or its views
        // would keep old values.
        this.yfIncludeDrugForm.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the included binding counts as well, because executeBindings runs
        // it through executeBindingsOn.
        if (this.yfIncludeDrugForm.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Maps a variable id to its typed setter; an unknown id returns false, and a value of the
        // wrong type fails with ClassCastException.
        boolean variableSet = true;
        if (13 == variableId) {
            setChangedListener((YFNumberPicker.OnNumberValueChangedListener) variable);
        } else if (65 == variableId) {
            setItemLongClickListener((View.OnLongClickListener) variable);
        } else if (40 == variableId) {
            setEditClickListener((View.OnClickListener) variable);
        } else if (36 == variableId) {
            setDrugItem((YFDrugItem) variable);
        } else if (64 == variableId) {
            setItemClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChangedListener(@Nullable YFNumberPicker.OnNumberValueChangedListener changedListener) {
        this.mChangedListener = changedListener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Observers are told of the change first; the views themselves change only when the
        // scheduled executeBindings runs.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public YFNumberPicker.OnNumberValueChangedListener getChangedListener() {
        return this.mChangedListener;
    }

    public void setItemLongClickListener(@Nullable View.OnLongClickListener itemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Nullable
    public View.OnLongClickListener getItemLongClickListener() {
        return this.mItemLongClickListener;
    }

    public void setEditClickListener(@Nullable View.OnClickListener editClickListener) {
        this.mEditClickListener = editClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getEditClickListener() {
        return this.mEditClickListener;
    }

    public void setDrugItem(@Nullable YFDrugItem drugItem) {
        this.mDrugItem = drugItem;
        synchronized (this) {
            // Example: bit 16 matches mask 80 but not 72, 66, 96 or 68, so only the enabled state,
            // the usage text and the included form's item are refreshed.
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Nullable
    public YFDrugItem getDrugItem() {
        return this.mDrugItem;
    }

    public void setItemClickListener(@Nullable View.OnClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getItemClickListener() {
        return this.mItemClickListener;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding ties the included binding to the same lifecycle as this one.
        this.yfIncludeDrugForm.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeYfIncludeDrugForm((YfLayoutDrugFormBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeYfIncludeDrugForm(YfLayoutDrugFormBinding YfIncludeDrugForm, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            // Returning true makes the base class schedule a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a setter that runs during this pass sets fresh
        // bits and schedules another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // Fields are read into locals once, so every view in this pass sees the same values.
        YFNumberPicker.OnNumberValueChangedListener changedListener = this.mChangedListener;
        View.OnLongClickListener itemLongClickListener = this.mItemLongClickListener;
        boolean drugItemEnable = false;
        View.OnClickListener editClickListener = this.mEditClickListener;
        OnClickListenerImpl editClickListener1 = null;
        YFDrugItem drugItem = this.mDrugItem;
        String drugItemUsage = null;
        View.OnClickListener itemClickListener = this.mItemClickListener;
        // Mask 72 is full refresh (64) or edit listener changed (8).
        if ((dirtyFlags & 72) != 0) {

            if (editClickListener != null) {
                // A null editClickListener leaves editClickListener1 null, so the edit view's
                // listener is cleared; otherwise the shared wrapper is created on first use and
                // pointed at the new delegate.
                editClickListener1 = (((mEditClickListenerImpl == null) ? (mEditClickListenerImpl = new OnClickListenerImpl()) : mEditClickListenerImpl)).setValue(editClickListener);
            }
        }
        if ((dirtyFlags & 80) != 0) {


            // With a null item, enable stays false and usage stays null, so the row is disabled
            // and the usage text is cleared.
            if (drugItem != null) {
                // read drugItem.getEnable()
                drugItemEnable = drugItem.getEnable();
                // read drugItem.getUsage()
                drugItemUsage = drugItem.getUsage();
            }
        }
        if ((dirtyFlags & 80) != 0) {

            // The container's enabled state goes through the project adapter, while the edit view
            // uses setEnabled directly; both follow the same flag.
            YFViewBindingAdapter.setEnable(this.mboundView1, drugItemEnable);
            // setter invocation
            this.yfIncludeDrugForm.setDrugItem(drugItem);
            this.yfTvEdit.setEnabled(drugItemEnable);
            TextViewBindingAdapter.setText(this.yfTvUsage, drugItemUsage);
        }
        // Each of the next blocks forwards one listener to the included form: mask 66 for the
        // value-changed listener, 96 for item click and 68 for long click, each also firing on a
        // full refresh.
        if ((dirtyFlags & 66) != 0) {
            // setter invocation
            this.yfIncludeDrugForm.setChangedListener(changedListener);
        }
        if ((dirtyFlags & 96) != 0) {
            // setter invocation
            this.yfIncludeDrugForm.setItemClickListener(itemClickListener);
        }
        if ((dirtyFlags & 68) != 0) {
            // setter invocation
            this.yfIncludeDrugForm.setItemLongClickListener(itemLongClickListener);
        }
        if ((dirtyFlags & 72) != 0) {
            this.yfTvEdit.setOnClickListener(editClickListener1);
        }
        // Runs the included binding's pending work now, after the setters above have marked it
        // dirty, so both layouts update in one pass.
        executeBindingsOn(yfIncludeDrugForm);
    }

    @NonNull
    public static YfLayoutDrugItemEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutDrugItemEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<YfLayoutDrugItemEditBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.yf_layout_drug_item_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static YfLayoutDrugItemEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutDrugItemEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_layout_drug_item_edit, null, false), bindingComponent);
    }

    @NonNull
    public static YfLayoutDrugItemEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutDrugItemEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's name is accepted; any other tag, null included,
        // throws before the constructor runs.
        if (!"layout/yf_layout_drug_item_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDrugItemEditBinding(bindingComponent, view);
    }
    /**
     * Click listener with a swappable delegate; setValue returns null for a null delegate, so its
     * result can go straight to setOnClickListener and clear the listener.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The delegate is non-null whenever this wrapper was attached through setValue's
            // result.
            this.value.onClick(arg0);
        }
    }
}
