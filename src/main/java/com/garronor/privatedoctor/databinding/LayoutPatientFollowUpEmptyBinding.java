/*
 * Binds the empty-state layout for follow-ups, whose only dynamic part is the click handler of
 * tvAddFollowUp. setOnClick, or setVariable with the matching id, stores a View.OnClickListener
 * and sets a dirty bit. executeBindings then installs a reusable OnClickListenerImpl wrapper that
 * forwards clicks to the stored listener, or installs null when there is none. Access to the dirty
 * flags is synchronized on this, and instances come from the static inflate and bind factories.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class LayoutPatientFollowUpEmptyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvAddFollowUp;
    // variables
    @Nullable
    private View.OnClickListener mOnClick;
    // listeners
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    /**
     * All bits set at construction mark the binding as pending until the first pass; invalidateAll
     * then replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public LayoutPatientFollowUpEmptyBinding(@NonNull final DataBindingComponent bindingComponent,
                                             @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 is the root LinearLayout and 1 is tvAddFollowUp.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddFollowUp = (TextView) bindings[1];
        this.tvAddFollowUp.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 89 is the only variable id this binding takes; any other id returns false and leaves
        // mOnClick unchanged.
        if (89 == variableId) {
            setOnClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOnClick(@Nullable View.OnClickListener OnClick) {
        // The listener is stored before the lock, and only the dirty bit update is synchronized.
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock means a listener set during this pass marks a new
            // change and is not dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garronor.privatedoctor.databinding.LayoutPatientFollowUpEmptyBinding.OnClickListenerImpl onClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener onClick = mOnClick;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener leaves the local wrapper null, so tvAddFollowUp gets a null click
            // listener below.
            if (onClick != null) {
                // read onClick::onClick
                if (mOnClickOnClickAndroidViewViewOnClickListener == null) {
                    // The wrapper is created once and kept, so later listener changes only swap
                    // the value it forwards to.
                    mOnClickOnClickAndroidViewViewOnClickListener = new com.garronor.privatedoctor.databinding.LayoutPatientFollowUpEmptyBinding.OnClickListenerImpl();
                }
                // setValue returns the wrapper itself because onClick is non-null here.
                onClickAndroidViewViewOnClickListener = mOnClickOnClickAndroidViewViewOnClickListener.setValue(onClick);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs on either dirty bit, so the view's listener is replaced on every pass, with the
            // same wrapper instance each time a listener exists.
            this.tvAddFollowUp.setOnClickListener(onClickAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static LayoutPatientFollowUpEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientFollowUpEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                            boolean attachToRoot,
                                                            @Nullable DataBindingComponent bindingComponent) {
        return (LayoutPatientFollowUpEmptyBinding) DataBindingUtil.inflate(inflater,
                R.layout.layout_patient_follow_up_empty, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutPatientFollowUpEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientFollowUpEmptyBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable DataBindingComponent bindingComponent) {
        // Inflates unattached with no parent, then bind validates the root tag before it builds
        // the binding.
        return bind(inflater.inflate(R.layout.layout_patient_follow_up_empty, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutPatientFollowUpEmptyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientFollowUpEmptyBinding bind(@NonNull View view,
                                                         @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag differs, for example one inflated from another layout, is rejected with
        // a RuntimeException.
        if (!"layout/layout_patient_follow_up_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientFollowUpEmptyBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the listener that clicks are forwarded to; it is replaced through setValue on each
         * binding pass.
         */
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null value lets the caller pass the result straight to
            // setOnClickListener and so clear the view's listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this wrapper is installed on a view, because setValue
            // returns this only for a non-null value.
            this.value.onClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/
}
