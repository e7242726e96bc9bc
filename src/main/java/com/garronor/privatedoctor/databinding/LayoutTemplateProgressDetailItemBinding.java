/*
 * Shows one patient's in-progress plan on a template as a row, writing the detail's URL into
 * tvText and attaching click and long-click listeners to the root layout. Variables arrive only
 * through setVariable, which stores the value, sets the single dirty bit and schedules a rebind.
 * executeBindings clears the bit and reapplies every view. The long-click variable id here is
 * BR.longClick, not the BR.onLongClick that the in-progress item uses, so a caller filling both
 * kinds of row must use each layout's own id.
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
import com.garronor.doctor.provider.dal.pojo.followup.TemplateInProgressDetail;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;

/** Binds the layout_template_progress_detail_item layout: one patient's plan on a template, by the address of its page. */
public class LayoutTemplateProgressDetailItemBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvText;
    @Nullable
    private View.OnClickListener mOnClick;
    @Nullable
    private View.OnLongClickListener mOnLongClick;
    @Nullable
    private TemplateInProgressDetail mDetail;
    private long mDirtyFlags = -1L;

    public LayoutTemplateProgressDetailItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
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
        // Four ids are accepted. tip is ignored but still marks the row dirty and returns true;
        // any other id returns false and schedules nothing.
        switch (variableId) {
            case BR.onClick:
                mOnClick = (View.OnClickListener) variable;
                break;
            case BR.longClick:
                mOnLongClick = (View.OnLongClickListener) variable;
                break;
            case BR.detail:
                mDetail = (TemplateInProgressDetail) variable;
                break;
            case BR.tip:
                break;
            default:
                return false;
        }
        synchronized (this) {
            // All variables share this one bit, so any change reapplies both listeners and the
            // text.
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
        // Listeners are reapplied on every pass; a null value clears the root's earlier listener.
        mboundView0.setOnClickListener(mOnClick);
        mboundView0.setOnLongClickListener(mOnLongClick);
        // A null detail writes null, which leaves the row's text empty.
        tvText.setText(mDetail == null ? null : mDetail.getUrl());
    }

    @NonNull
    public static LayoutTemplateProgressDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_template_progress_detail_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutTemplateProgressDetailItemBinding bind(@NonNull View view) {
        // A view whose tag is not this layout's root tag raises a RuntimeException that names the
        // tag it found.
        if (!"layout/layout_template_progress_detail_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTemplateProgressDetailItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
