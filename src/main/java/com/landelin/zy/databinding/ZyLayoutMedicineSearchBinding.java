/*
 * Styles a single text chip for a medicine search: the text is a plain medicine name string, and
 * an isFormulas flag picks the text color and background drawable. Both setters record a dirty bit
 * and request a rebind. executeBindings then reloads the resources only when the flag or a full
 * refresh is pending, and resets the text only when the name or a full refresh is pending. The
 * static factories inflate or bind the layout and check the root's tag first.
 */
package com.landelin.zy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.garronor.privatedoctor.R;

public class ZyLayoutMedicineSearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.TextView mboundView0;
    /**
     * Dirty bits: 0x1 is isFormulas, 0x2 is the medicine text, and 0x4 asks for a full refresh.
     * The constructor's invalidateAll replaces the initial -1 with 0x4.
     */
    private long mDirtyFlags = -1L;

    @Nullable
    private boolean mIsFormulas;

    @Nullable
    private String mMedicine;

    public ZyLayoutMedicineSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout holds only one bound view, the TextView root, which goes in slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = ((android.widget.TextView) bindings[0]);
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single full-refresh bit stands in for both variables, because 0x4 passes both the
            // 0x5 and 0x6 checks in executeBindings.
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
        // Id 60 goes to setIsFormulas and id 76 to setMedicine, which here expects a String. Any
        // other id returns false. The value for 60 is unboxed, so it must be a non-null Boolean.
        switch (variableId) {
            case 60: {
                setIsFormulas((boolean) variable);
                return true;
            }
            case 76: {
                setMedicine((String) variable);
                return true;
            }
        }
        return false;
    }

    public void setIsFormulas(boolean IsFormulas) {
        this.mIsFormulas = IsFormulas;
        synchronized (this) {
            // Bit 0x1 re-runs only the color and background branch, and leaves the text alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    public boolean getIsFormulas() {
        return mIsFormulas;
    }

    public void setMedicine(@Nullable String Medicine) {
        this.mMedicine = Medicine;
        synchronized (this) {
            // Bit 0x2 re-runs only the setText call. For example, changing the name from one
            // search result to another does not reload any drawable.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Nullable
    public String getMedicine() {
        return mMedicine;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int isFormulasViewColorZyCFormulasViewColorZyCMedicine = 0;
        // Copies and clears the pending bits while holding the lock, so setters called during this
        // pass set bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable isFormulasViewBackgroundZyDbFormulasViewBackgroundZyDbMedicine = null;
        boolean isFormulas = mIsFormulas;
        java.lang.String medicine = mMedicine;

        // The 0x5 mask passes when the flag or a full refresh is dirty. The bits ORed in below
        // mark which branch of the two resource expressions was taken in this local copy of the
        // flags.
        if ((dirtyFlags & 0x5L) != 0) {

                if(isFormulas) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }


                // read isFormulas ? @color/zy_c_formulas : @color/zy_c_medicine
                isFormulasViewColorZyCFormulasViewColorZyCMedicine = ((isFormulas) ? (getColorFromResource(mboundView0, R.color.zy_c_formulas)) : (getColorFromResource(mboundView0, R.color.zy_c_medicine)));

                // read isFormulas ? @drawable/zy_db_formulas : @drawable/zy_db_medicine
                isFormulasViewBackgroundZyDbFormulasViewBackgroundZyDbMedicine = ((isFormulas) ? (getDrawableFromResource(mboundView0, R.drawable.zy_db_formulas)) : (getDrawableFromResource(mboundView0, R.drawable.zy_db_medicine)));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The background and text color are always applied together, so the chip never shows
            // one style's color on the other style's background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, isFormulasViewBackgroundZyDbFormulasViewBackgroundZyDbMedicine);
            this.mboundView0.setTextColor(isFormulasViewColorZyCFormulasViewColorZyCMedicine);
        }
        // The 0x6 mask passes only for a text change or a full refresh. A null name clears the
        // text.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, medicine);
        }
    }
    @NonNull
    public static ZyLayoutMedicineSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMedicineSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Reads the layout id through a fully qualified R class, whereas the colors and drawables
        // come from the imported R.
        return (ZyLayoutMedicineSearchBinding)DataBindingUtil.<ZyLayoutMedicineSearchBinding>inflate(inflater, com.landelin.zy.R.layout.zy_layout_medicine_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ZyLayoutMedicineSearchBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMedicineSearchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the view is not attached, and then checks it through bind.
        return bind(inflater.inflate(com.landelin.zy.R.layout.zy_layout_medicine_search, null, false), bindingComponent);
    }
    @NonNull
    public static ZyLayoutMedicineSearchBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ZyLayoutMedicineSearchBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. Otherwise a RuntimeException is thrown
        // that includes the tag that was found.
        if (!"layout/zy_layout_medicine_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZyLayoutMedicineSearchBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
