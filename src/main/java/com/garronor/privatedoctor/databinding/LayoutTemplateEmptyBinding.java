/*
 * Shows a single tip string in the text view of an empty-list row. setVariable stores the only
 * variable, tip, then marks the single dirty bit and schedules a rebind. executeBindings clears
 * the bit and writes the current tip into tvText on every pass. There are no observed fields and
 * no per-variable bits, so each change rebinds the whole row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;

/** Binds the layout_template_empty layout: the row that a follow-up list shows when it has nothing, with its tip. */
public class LayoutTemplateEmptyBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvText;
    @Nullable
    private String mTip;
    private long mDirtyFlags = -1L;

    public LayoutTemplateEmptyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 holds the root layout and 1 holds the tip's text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, null, null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvText = (TextView) bindings[1];
        this.tvText.setTag(null);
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
        // Only BR.tip is accepted. Other ids return false before the dirty bit is touched, so
        // refusing a variable causes no rebind.
        switch (variableId) {
            case BR.tip:
                mTip = (String) variable;
                break;
            default:
                return false;
        }
        synchronized (this) {
            // A single bit covers everything, so assigning it is the same as OR-ing it in.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
        return true;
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
        // A null tip leaves the text view empty, since TextView shows nothing for null text.
        tvText.setText(mTip);
    }

    @NonNull
    public static LayoutTemplateEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_template_empty, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutTemplateEmptyBinding bind(@NonNull View view) {
        // A view whose tag is not this layout's root tag raises a RuntimeException that names the
        // tag it found.
        if (!"layout/layout_template_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTemplateEmptyBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
