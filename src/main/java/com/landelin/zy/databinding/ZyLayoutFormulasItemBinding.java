/*
 * Binds a ZYPrescriptionVO and a click listener to a formula row: the name and medicines-summary
 * texts, plus one click handler shared by the row and its add-medicines icon. Each setter sets its
 * own bit, 1 for the listener and 2 for the formula, then requests a rebind; invalidateAll sets
 * bit 4. executeBindings takes and clears the bits, then refreshes only the views whose inputs
 * changed. The caller's listener is wrapped in one reusable OnClickListenerImpl, so repeated binds
 * do not allocate new listeners.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.zy.model.vo.ZYPrescriptionVO;

public class ZyLayoutFormulasItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @Nullable
    private ZYPrescriptionVO mFormulas;
    /**
     * Cached wrapper, created on the first bind that has a non-null listener and reused on later
     * binds.
     */
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;
    @Nullable
    private View.OnClickListener mOnClick;
    /**
     * Bit 1: listener changed; bit 2: formula changed; bit 4: full rebind. After the constructor,
     * each write is made under synchronized(this).
     */
    private long mDirtyFlags;
    @NonNull
    public final ImageView zyIvAddMedicines;
    @NonNull
    public final LinearLayout zyLlFormulas;

    public ZyLayoutFormulasItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Four slots: the root row at 0, the add icon at 1, and the two texts at 2 and 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.zyIvAddMedicines = (ImageView) bindings[1];
        this.zyIvAddMedicines.setTag(null);
        this.zyLlFormulas = (LinearLayout) bindings[0];
        this.zyLlFormulas.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 falls inside both mask 5 and mask 6, so a full rebind refreshes the texts and
            // the listeners.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 89 routes to setOnClick and id 46 to setFormulas; a value of the wrong type fails the
        // cast, and any other id returns false.
        if (89 == variableId) {
            setOnClick((View.OnClickListener) variable);
            return true;
        } else if (46 == variableId) {
            setFormulas((ZYPrescriptionVO) variable);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks only bit 1, so the next bind rewires the click handlers and leaves the texts alone.
     */
    public void setOnClick(@Nullable View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getOnClick() {
        return this.mOnClick;
    }

    /**
     * Marks only bit 2, so the next bind refreshes the texts and leaves the click handlers alone.
     */
    public void setFormulas(@Nullable ZYPrescriptionVO formulas) {
        this.mFormulas = formulas;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Nullable
    public ZYPrescriptionVO getFormulas() {
        return this.mFormulas;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String formulasName = null;
        String formulasMedicinesStr = null;
        OnClickListenerImpl onClickListenerImpl = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener onClick = this.mOnClick;
        ZYPrescriptionVO formulas = this.mFormulas;
        // Mask 5 means the listener changed or a full rebind. Example: after setFormulas alone the
        // flags are 2; 2 & 5 is 0, so the listeners are untouched, while 2 & 6 is 2, so the texts
        // refresh. A null listener keeps onClickListenerImpl null, and both views lose their
        // handlers below.
        if ((dirtyFlags & 5) != 0 && onClick != null) {
            if (this.mOnClickOnClickAndroidViewViewOnClickListener == null) {
                onClickListenerImpl = new OnClickListenerImpl();
                this.mOnClickOnClickAndroidViewViewOnClickListener = onClickListenerImpl;
            } else {
                onClickListenerImpl = this.mOnClickOnClickAndroidViewViewOnClickListener;
            }
            // setValue returns the wrapper itself when the listener is non-null.
            onClickListenerImpl = onClickListenerImpl.setValue(onClick);
        }
        // A null formula leaves both strings null, which clears both texts.
        if ((dirtyFlags & 6) != 0 && formulas != null) {
            formulasName = formulas.getName();
            formulasMedicinesStr = formulas.getMedicinesStr();
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, formulasName);
            TextViewBindingAdapter.setText(this.mboundView3, formulasMedicinesStr);
        }
        if ((dirtyFlags & 5) != 0) {
            // The row and the icon share one wrapper, so both forward to the same caller listener.
            this.zyIvAddMedicines.setOnClickListener(onClickListenerImpl);
            this.zyLlFormulas.setOnClickListener(onClickListenerImpl);
        }
    }

    @NonNull
    public static ZyLayoutFormulasItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutFormulasItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ZyLayoutFormulasItemBinding) DataBindingUtil.inflate(inflater, R.layout.zy_layout_formulas_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyLayoutFormulasItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutFormulasItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root-tag check still applies.
        return bind(inflater.inflate(R.layout.zy_layout_formulas_item, null, false), bindingComponent);
    }

    @NonNull
    public static ZyLayoutFormulasItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutFormulasItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including null, throws.
        if ("layout/zy_layout_formulas_item_0".equals(view.getTag())) {
            return new ZyLayoutFormulasItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards clicks to the stored listener. setValue returns null for a null listener, so its
     * result can go straight to setOnClickListener and clear the handler.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private View.OnClickListener value;

        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // value is non-null whenever this wrapper is installed, because setValue returns null
            // instead of this for a null listener.
            this.value.onClick(view);
        }
    }
}
