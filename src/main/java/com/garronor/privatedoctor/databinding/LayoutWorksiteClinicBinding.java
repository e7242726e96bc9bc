/*
 * Binds layout_worksite_clinic, a row with a logo, a clinic name and a ClinicScheduleView, to an
 * OfflineViewModel and a WorkSiteHandler, and forwards a click on the whole row to the handler
 * together with the model. setOffline sets dirty bit 0x1, setHandler sets 0x2 and invalidateAll
 * sets 0x4. executeBindings snapshots and clears the bits, walks model to clinic to name and logo,
 * takes the schedule items, and pushes all three into the views when 0x1 or 0x4 is set. The single
 * click listener, made in the constructor, calls _internalCallbackOnClick, which reads both fields
 * at click time.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.model.view.worksite.OfflineViewModel;
import com.garronor.doctor.provider.model.view.worksite.ProfileClinicItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.worksite.WorkSiteHandler;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;
import com.garronor.privatedoctor.binding.WorkSiteBindingAdapter;
import com.garronor.privatedoctor.view.ClinicScheduleView;

import java.util.List;

public class LayoutWorksiteClinicBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table: slot 0 is the root, 1 the logo, 2 the name and 3 the schedule view, all found
     * by tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 means the model changed, 0x2 the handler changed and 0x4 a full invalidation.
     */
    private long mDirtyFlags;

    @Nullable
    private OfflineViewModel mOffline;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final SimpleDraweeView logoView;
    @NonNull
    private final TextView nameView;
    @NonNull
    private final ClinicScheduleView scheduleView;
    @Nullable
    private WorkSiteHandler mHandler;
    /**
     * One listener for the row, routed to _internalCallbackOnClick with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener clickCallback;

    public LayoutWorksiteClinicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        this.mDirtyFlags = -1;

        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.logoView = (SimpleDraweeView) bindings[1];

        this.logoView.setTag(null);

        this.nameView = (TextView) bindings[2];

        this.nameView.setTag(null);

        this.scheduleView = (ClinicScheduleView) bindings[3];

        this.scheduleView.setTag(null);

        setRootTag(root);

        // Built before invalidateAll so the first pass can attach it to the row.
        clickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the -1 start value with 0x4 alone, which passes both the 0x5 view mask and
            // the 0x4 listener mask.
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
        // Ids 88 and 48 are handled; any other id returns false and the value is left unused.
        if (88 == variableId) {
            setOffline((OfflineViewModel) variable);
        }
        else if (48 == variableId) {
            setHandler((WorkSiteHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOffline(@Nullable OfflineViewModel offline) {
        this.mOffline = offline;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(88);
        // Schedules executeBindings, which refreshes all three views because bit 0x1 is in the 0x5
        // mask.
        super.requestRebind();
    }
    @Nullable
    public OfflineViewModel getOffline() {
        return mOffline;
    }
    public void setHandler(@Nullable WorkSiteHandler handler) {
        this.mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        // Bit 0x2 is in neither mask, so this rebind leaves the views as they are; the handler
        // matters only when a click happens.
        super.requestRebind();
    }
    @Nullable
    public WorkSiteHandler getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copy-then-clear under the lock means bits set by a setter during this pass survive
            // for the next one.
            mDirtyFlags = 0;
        }
        OfflineViewModel offline = mOffline;
        java.lang.String clinicName = null;
        Clinic clinic = null;
        java.lang.String clinicLogo = null;
        List<ProfileClinicItem> clinicProfiles = null;
        WorkSiteHandler handler = mHandler;

        // Mask 0x5 covers a model change or a full invalidation. Example: after setHandler alone
        // the flags are 0x2, and 0x2 & 0x5 = 0, so nothing is redrawn.
        if ((dirtyFlags & 0x5L) != 0) {


                // A null model leaves clinic and the item list null, which then also leaves name
                // and logo null.
                if (offline != null) {
                    // read offline.clinic
                    clinic = offline.getClinic();
                    // read offline.items
                    clinicProfiles = offline.getItems();
                }


                // Checked separately because a non-null model may still return a null clinic; in
                // both cases the views get null values and are cleared.
                if (clinic != null) {
                    // read offline.clinic.name
                    clinicName = clinic.getName();
                    // read offline.clinic.logo
                    clinicLogo = clinic.getLogo();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The logo string goes to CommonBindingAdapter.setThumbnail for the drawee view, and
            // it may be null.
            CommonBindingAdapter.setThumbnail(this.logoView, clinicLogo);
            TextViewBindingAdapter.setText(this.nameView, clinicName);
            // The schedule items, possibly null, are handed to
            // WorkSiteBindingAdapter.setClinicScheduleItems for the custom schedule view.
            WorkSiteBindingAdapter.setClinicScheduleItems(this.scheduleView, clinicProfiles);
        }
        // The listener is fixed, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(clickCallback);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both fields are read when the click happens, so the handler receives the current model
        // even if the views have not yet been rebound to it.
        com.garronor.privatedoctor.activities.worksite.WorkSiteHandler handler = mHandler;
        com.garronor.doctor.provider.model.view.worksite.OfflineViewModel offline = mOffline;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            // The model is passed as is and may be null; only a missing handler suppresses the
            // call.
            handler.onClinicClick(offline);
        }
    }
    @NonNull
    public static LayoutWorksiteClinicBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutWorksiteClinicBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutWorksiteClinicBinding)DataBindingUtil.<LayoutWorksiteClinicBinding>inflate(layoutInflater, R.layout.layout_worksite_clinic, viewGroup, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutWorksiteClinicBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutWorksiteClinicBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the tag check applies here too.
        return bind(layoutInflater.inflate(R.layout.layout_worksite_clinic, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutWorksiteClinicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutWorksiteClinicBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root inflated from this layout; any other tag throws a RuntimeException
        // that shows the tag it found.
        if (!"layout/layout_worksite_clinic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutWorksiteClinicBinding(bindingComponent, view);
    }
}
