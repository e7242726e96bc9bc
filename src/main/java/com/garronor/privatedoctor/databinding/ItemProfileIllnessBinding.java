/*
 * Gives typed access to the item_profile_illness layout: a root FrameLayout plus four public views
 * (two LinearLayouts, an InterceptLayout and an AutoNextLineLinearLayout) that are found by
 * resource id. The two Boolean variables are only stored and returned by their accessors. Their
 * setters set no dirty bit and request no rebind, and executeBindings only clears the flags, so
 * neither value changes any view here. Callers work with the public view fields directly, and they
 * get instances from the static inflate and bind factories, which check the root tag first.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.view.AutoNextLineLinearLayout;
import com.garronor.privatedoctor.view.InterceptLayout;

public class ItemProfileIllnessBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The map links each view id to its slot in the bindings array, so mapBindings can find these
     * four views by id instead of by binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_no_dept, 1);
        sViewsWithIds.put(R.id.ll_no_illness, 2);
        sViewsWithIds.put(R.id.il_layout, 3);
        sViewsWithIds.put(R.id.anll_illness, 4);
    }
    // views
    @NonNull
    public final AutoNextLineLinearLayout anllIllness;
    @NonNull
    public final InterceptLayout ilLayout;
    @NonNull
    public final android.widget.LinearLayout llNoDept;
    @NonNull
    public final android.widget.LinearLayout llNoIllness;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    private Boolean mNeedDepartment;
    @Nullable
    private Boolean mHasIllness;

    public ItemProfileIllnessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots are used: slot 0 is the root, found by its tag, and slots 1 to 4 are filled
        // through the id map above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.anllIllness = (AutoNextLineLinearLayout) bindings[4];
        this.ilLayout = (InterceptLayout) bindings[3];
        this.llNoDept = (android.widget.LinearLayout) bindings[1];
        this.llNoIllness = (android.widget.LinearLayout) bindings[2];
        // Only the root's tag is cleared, because the four id-mapped views were found by id and
        // their tags are left as they are.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the 0x4 bit, which makes hasPendingBindings true until the first executeBindings
        // clears it.
        invalidateAll();
    }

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
            // Only invalidateAll or the initial all-ones value can make this true, because neither
            // setter touches the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids 86 and 49 select the two Boolean variables, and any other id returns false. A
     * non-Boolean value throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (86 == variableId) {
            setNeedDepartment((Boolean) variable);
        }
        else if (49 == variableId) {
            setHasIllness((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always returns false.
        return false;
    }
    /**
     * Only stores the value: no dirty bit is set, no property is notified and no rebind is
     * requested.
     */
    public void setNeedDepartment(@Nullable Boolean needDepartment) {
        this.mNeedDepartment = needDepartment;
    }
    @Nullable
    public Boolean getNeedDepartment() {
        return mNeedDepartment;
    }
    public void setHasIllness(@Nullable Boolean hasIllness) {
        this.mHasIllness = hasIllness;
    }
    @Nullable
    public Boolean getHasIllness() {
        return mHasIllness;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, but no view is updated afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): needDepartment
        flag 1 (0x2L): hasIllness
        flag 2 (0x4L): null
    flag mapping end*/
    @NonNull
    public static ItemProfileIllnessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemProfileIllnessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
            // The cast holds because DataBindingUtil builds the binding class that belongs to this
            // layout.
            return (ItemProfileIllnessBinding)DataBindingUtil.<ItemProfileIllnessBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.item_profile_illness, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemProfileIllnessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemProfileIllnessBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
            // Inflates without a parent and not attached, then checks the root tag through bind.
            return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.item_profile_illness, null, false), bindingComponent);
    }
    @NonNull
    public static ItemProfileIllnessBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemProfileIllnessBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose root tag does not equal this exact string throws a RuntimeException instead
        // of being bound.
        if (!"layout/item_profile_illness_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new ItemProfileIllnessBinding(bindingComponent, view);
    }
}
