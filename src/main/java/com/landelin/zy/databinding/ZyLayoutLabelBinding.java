/*
 * Styles one TextView, which is also the layout root, from two inputs: a boolean that picks
 * between the formulas and medicine text colour and background drawable, and a ZYMedicineLabel
 * whose name becomes the text. Each setter raises its own dirty bit (0x1 for the boolean, 0x2 for
 * the label) and requests a rebind, while invalidateAll sets 0x4. executeBindings groups its work
 * by mask: 0x5 drives colour and background, 0x6 drives the text. So changing the label never
 * reloads resources, and changing the boolean never rewrites the text. The constructor's
 * invalidateAll runs both groups once, using the medicine resources because the boolean starts
 * false.
 */
package com.landelin.zy.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.landelin.zy.ZYMedicineLabel;

public class ZyLayoutLabelBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Stays false until setIsFormulas is called, which selects the medicine colour and drawable.
     */
    @Nullable
    private boolean mIsFormulas;
    @Nullable
    private ZYMedicineLabel mLabel;
    @NonNull
    public final android.widget.TextView zyLabelIndex;

    /**
     * Bits: 0x1 isFormulas, 0x2 label, 0x4 full refresh; -1 is replaced by invalidateAll in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public ZyLayoutLabelBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A single slot: the root view is the TextView itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.zyLabelIndex = (android.widget.TextView) bindings[0];
        this.zyLabelIndex.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside both the 0x5 and 0x6 masks, so a full refresh restyles the view and
            // rewrites its text.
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
        // Id 60 goes through a Boolean cast and is unboxed, so the value must be a non-null
        // Boolean; id 67 must be a ZYMedicineLabel; other ids return false.
        if (60 == variableId) {
            setIsFormulas((Boolean) variable);
        }
        else if (67 == variableId) {
            setLabel((ZYMedicineLabel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsFormulas(boolean IsFormulas) {
        this.mIsFormulas = IsFormulas;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    public boolean getIsFormulas() {
        return mIsFormulas;
    }
    /**
     * Sets only bit 0x2, so the next pass updates the text but leaves colour and background as
     * they are.
     */
    public void setLabel(@Nullable ZYMedicineLabel Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Nullable
    public ZYMedicineLabel getLabel() {
        return mLabel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so changes inside the label after setLabel stay unseen until a
        // setter or invalidateAll runs.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so a setter racing with this pass keeps
            // its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isFormulas = this.mIsFormulas;
        com.landelin.zy.ZYMedicineLabel label = this.mLabel;
        int zyLabelIndexIntegerRBbackgroundIntegerRBtextColorInt = 0;
        java.lang.String zyLabelIndexLabelName = null;
        android.graphics.drawable.Drawable zyLabelIndexAndroidBackgroundDrawableIntegerRBbackground = null;

        // Example: after setIsFormulas(true) the flags are 0x1, and 0x1 & 0x5 = 0x1, so the
        // formulas colour and drawable are loaded from the view's resources; after setLabel alone,
        // 0x2 & 0x5 = 0, so none are loaded.
        if ((dirtyFlags & 0x5L) != 0) {
            if((dirtyFlags & 0x5L) != 0) {
                if(isFormulas) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read isFormulas ? @color/zy_c_formulas : @color/zy_c_medicine
                zyLabelIndexIntegerRBbackgroundIntegerRBtextColorInt = ((isFormulas) ? (getColorFromResource(zyLabelIndex, R.color.zy_c_formulas)) : (getColorFromResource(zyLabelIndex, R.color.zy_c_medicine)));
                // read isFormulas ? @drawable/zy_db_formulas : @drawable/zy_db_medicine
                zyLabelIndexAndroidBackgroundDrawableIntegerRBbackground = ((isFormulas) ? (getDrawableFromResource(zyLabelIndex, R.drawable.zy_db_formulas)) : (getDrawableFromResource(zyLabelIndex, R.drawable.zy_db_medicine)));
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // A null label leaves the name null, which clears the text.
                if (label != null) {
                    // read label.name
                    zyLabelIndexLabelName = label.getName();
                }
        }
        // Background and colour are applied together under the same mask used to compute them, so
        // both always come from the same choice.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.zyLabelIndex, zyLabelIndexAndroidBackgroundDrawableIntegerRBbackground);
            this.zyLabelIndex.setTextColor(zyLabelIndexIntegerRBbackgroundIntegerRBtextColorInt);
        }
        // Runs for a new label or a full refresh; a boolean change alone (0x1 & 0x6 = 0) keeps the
        // current text.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.zyLabelIndex, zyLabelIndexLabelName);
        }
    }

    /**
     * The Bindable version of the LayoutInflater for the view
     * associated with this binding
     */
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutLabelBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The Bindable version of the LayoutInflater for the view
     * associated with this binding
     */
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutLabelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then binds the result.
        return bind(inflater.inflate(com.landelin.zy.R.layout.zy_layout_label, null, false), bindingComponent);
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutLabelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutLabelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<com.landelin.zy.databinding.ZyLayoutLabelBinding>inflate(inflater, com.landelin.zy.R.layout.zy_layout_label, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutLabelBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static com.landelin.zy.databinding.ZyLayoutLabelBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag differs from this layout's tag, throwing a RuntimeException
        // that names the tag found.
        if ("layout/zy_layout_label_0".equals(view.getTag())) {
            return new com.landelin.zy.databinding.ZyLayoutLabelBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    /* flag mapping
        flag 0 (0x1L): isFormulas
        flag 1 (0x2L): label
        flag 2 (0x4L): null
    flag mapping end*/
}
