/*
 * Draws the case book group header from two stored values: a sync count and a show-check-all
 * switch. Callers set these through the typed setters or by BR id through setVariable. Each setter
 * stores its value, raises the shared dirty bit, notifies property listeners and schedules a
 * rebind. executeBindings rewrites both views from the fields on every run, so the order in which
 * the setters are called does not affect the result.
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
import android.widget.TextView;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;

/** Binds the layout_patient_detail_group_book layout: the case book group header: the count of books waiting to sync and "check all". */
public class LayoutPatientDetailGroupBookBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTips;
    @NonNull
    public final TextView tvCheckAll;
    /**
     * The default is false, so the check-all view stays gone until a caller turns it on.
     */
    private boolean mShowCheckAll;
    /**
     * The default is 0, which keeps the tip hidden on the first bind.
     */
    private int mLocalCount;
    private long mDirtyFlags = -1L;

    public LayoutPatientDetailGroupBookBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // No id map is passed, so both text views are found by the binding tags in the layout, in
        // slots 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        this.tvTips = (TextView) bindings[1];
        // Clears the tag that mapBindings used to find the view, which frees the view's tag.
        this.tvTips.setTag(null);
        this.tvCheckAll = (TextView) bindings[2];
        this.tvCheckAll.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case BR.showCheckAll:
                // The value is unboxed, so it must be a non-null Boolean; the same holds for the
                // Integer below.
                setShowCheckAll((Boolean) variable);
                return true;
            case BR.localCount:
                setLocalCount((Integer) variable);
                return true;
            default:
                return false;
        }
    }

    public void setShowCheckAll(boolean showCheckAll) {
        this.mShowCheckAll = showCheckAll;
        synchronized (this) {
            // Both setters share bit 0x1, because every rebind rewrites all the views regardless
            // of which value changed.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the property changed, then asks for a rebind on the
        // next pass.
        notifyPropertyChanged(BR.showCheckAll);
        super.requestRebind();
    }

    public void setLocalCount(int localCount) {
        this.mLocalCount = localCount;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.localCount);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The tip shows only while some books wait to sync.
        tvTips.setVisibility(mLocalCount > 0 ? View.VISIBLE : View.GONE);
        // The string is formatted even when the tip is hidden; for example, a count of 3 is passed
        // as the format argument and the tip shows, while 0 is formatted but stays gone.
        tvTips.setText(getRoot().getContext().getString(R.string.chat_patient_local_count, mLocalCount));
        // The check-all view is shown or removed only by the stored switch, independent of the
        // count.
        tvCheckAll.setVisibility(mShowCheckAll ? View.VISIBLE : View.GONE);
    }

    @NonNull
    public static LayoutPatientDetailGroupBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_patient_detail_group_book, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientDetailGroupBookBinding bind(@NonNull View view) {
        // A mismatched or missing root tag throws instead of binding a view from another layout.
        if (!"layout/layout_patient_detail_group_book_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientDetailGroupBookBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
