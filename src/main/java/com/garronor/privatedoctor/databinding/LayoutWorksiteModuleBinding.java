/*
 * Fills one work-site module section: the module's name, its item grid through
 * WorkSiteBindingAdapter.setModle, and the "more" link text and visibility, with a tap on the link
 * passed to the handler. setVariable records which input changed as a bit in mDirtyFlags and asks
 * for a rebind. executeBindings reads and clears the bits and refreshes only what depends on them.
 * The grid's divider spacing depends on no variable and is applied only on a full rebind, which
 * the constructor starts through invalidateAll.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.worksite.Module;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.WorkSiteBindingAdapter;
import com.garronor.privatedoctor.view.ClinicModuleView;
import com.garronor.privatedoctor.activities.worksite.WorkSiteHandler;

/** Binds layout_worksite_module: a module's name, with its "more" link when it has one, above the grid of its items. */
public class LayoutWorksiteModuleBinding extends ViewDataBinding implements View.OnClickListener {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final ClinicModuleView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @Nullable
    private WorkSiteHandler mHandler;
    @Nullable
    private Module mModule;
    /** 0x1: handler, 0x2: module, 0x4: full rebind. */
    private long mDirtyFlags = -1L;

    public LayoutWorksiteModuleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, null);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (TextView) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (ClinicModuleView) bindings[2];
        mboundView2.setTag(null);
        mboundView3 = (TextView) bindings[3];
        mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flags to the 0x4 bit alone makes the next pass run all three blocks,
            // since each mask in executeBindings includes 0x4.
            mDirtyFlags = 0x4L;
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
        if (BR.handler == variableId) {
            mHandler = (WorkSiteHandler) variable;
            markDirty(0x1L);
        } else if (BR.module == variableId) {
            mModule = (Module) variable;
            markDirty(0x2L);
        } else {
            // An id this layout doesn't hold returns false and leaves the handler and module
            // unchanged.
            return false;
        }
        return true;
    }

    private void markDirty(long flag) {
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are taken and cleared under the lock before the views are touched, so a change
        // made during the pass raises new bits and a further rebind rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Module module = mModule;
        // Runs on a module change or full rebind; a null module blanks both texts and hands the
        // grid null.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(mboundView1, module != null ? module.getName() : null);
            WorkSiteBindingAdapter.setModle(mboundView2, module);
            TextViewBindingAdapter.setText(mboundView3, module != null ? module.getMoreText() : null);
            // TextUtils.isEmpty covers both null and empty: a module whose moreUrl is "" hides the
            // link, while any non-empty URL shows it with its more text.
            mboundView3.setVisibility(module == null || TextUtils.isEmpty(module.getMoreUrl()) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The listener is this object, which reads mHandler and mModule only when tapped, so
            // later changes to either take effect without setting the listener again.
            mboundView3.setOnClickListener(this);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The grid's cells are parted by grey lines.
            WorkSiteBindingAdapter.setColorVerticalSpace(mboundView2, mboundView2.getResources().getDimension(R.dimen.divider_height));
        }
    }

    /** A tap on the module's "more" link opens its page through the handler. */
    @Override
    public void onClick(View v) {
        // With no handler the tap is dropped; the module passed is the one bound at tap time, null
        // if none was set.
        if (mHandler != null) {
            mHandler.onModuleClick(mModule);
        }
    }
}
