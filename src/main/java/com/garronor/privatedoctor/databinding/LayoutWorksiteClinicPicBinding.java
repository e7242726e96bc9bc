/*
 * Shows a recommended clinic's logo and name, taken from the Clinic inside an OfflineViewModel,
 * and forwards taps on the row to a WorkSiteHandler. setVariable stores the handler or the model
 * and ORs the matching bit through markDirty, which also schedules a rebind. executeBindings
 * copies and clears the bits, redraws the logo and name when the model or full bit is set, and
 * installs this binding itself as the root's click listener when the handler or full bit is set.
 * onClick reads the handler and model at tap time, so it uses their current values.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.view.worksite.OfflineViewModel;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;
import com.garronor.privatedoctor.activities.worksite.WorkSiteHandler;

/** Binds layout_worksite_clinic_pic: a recommended clinic's logo and name. */
public class LayoutWorksiteClinicPicBinding extends ViewDataBinding implements View.OnClickListener {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final SimpleDraweeView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private WorkSiteHandler mHandler;
    @Nullable
    private OfflineViewModel mOffline;
    /** 0x1: handler, 0x2: offline, 0x4: full rebind. */
    private long mDirtyFlags = -1L;

    public LayoutWorksiteClinicPicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 holds the root row, 1 the logo view and 2 the name text.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (SimpleDraweeView) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Only the handler and offline ids are accepted; any other id returns false and marks
        // nothing.
        if (BR.handler == variableId) {
            mHandler = (WorkSiteHandler) variable;
            markDirty(0x1L);
        } else if (BR.offline == variableId) {
            mOffline = (OfflineViewModel) variable;
            markDirty(0x2L);
        } else {
            return false;
        }
        return true;
    }

    private void markDirty(long flag) {
        synchronized (this) {
            // ORs rather than assigns, so a handler change and a model change made before the next
            // frame are both applied in one pass.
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
        synchronized (this) {
            // Copying and clearing under one lock means a variable set during this pass raises a
            // fresh bit and another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OfflineViewModel offline = mOffline;
        if ((dirtyFlags & 0x6L) != 0) {
            // A null model, or a model with no clinic, gives a null clinic, so both the logo and
            // the name receive null.
            com.garronor.doctor.provider.dal.pojo.clinic.Clinic clinic = offline != null ? offline.getClinic() : null;
            CommonBindingAdapter.setThumbnail(mboundView1, clinic != null ? clinic.getLogo() : null);
            TextViewBindingAdapter.setText(mboundView2, clinic != null ? clinic.getName() : null);
        }
        // 0x5 means the handler or full bit. The listener is always this binding, so setting it
        // again just installs the same object, and handler changes take effect through the field
        // read in onClick.
        if ((dirtyFlags & 0x5L) != 0) {
            mboundView0.setOnClickListener(this);
        }
    }

    /** A tap on the recommended clinic goes to the handler. */
    @Override
    public void onClick(View v) {
        // With no handler a tap does nothing; the model passed on may be null.
        if (mHandler != null) {
            mHandler.onClinicRecommendClick(mOffline);
        }
    }
}
