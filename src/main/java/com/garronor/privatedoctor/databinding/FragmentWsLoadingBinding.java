/*
 * Shows two values of an XREventInitState, its tips and its process percent, in two text views.
 * setState stores the state, sets dirty bit 0x1 and schedules a rebind. executeBindings takes and
 * clears the bits under the lock. When bit 0x1 or invalidateAll's bit 0x2 is set, it reads both
 * values from the state it copied. No view is found by id; all three come from layout tags.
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
import com.landelin.wrapper.ws.event.XREventInitState;

/**
 * Binds fragment_ws_loading: the first sync's tips and percent, from the variable state.
 */
public class FragmentWsLoadingBinding extends ViewDataBinding {
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private XREventInitState mState;
    private long mDirtyFlags = -1L;

    public FragmentWsLoadingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There is no id map: the root and both texts are found by their layout tags in slots 0 to
        // 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        // Clears the layout tags that mapBindings used to find the views.
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind. It passes the 0x3 mask in executeBindings, so the first
            // pass runs with whatever state is set by then.
            mDirtyFlags = 0x2L;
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
        // Any other id returns false. A value that is not an XREventInitState throws
        // ClassCastException.
        if (BR.state == variableId) {
            setState((XREventInitState) variable);
            return true;
        }
        return false;
    }

    public void setState(@Nullable XREventInitState state) {
        this.mState = state;
        synchronized (this) {
            // Example: the flags are 0x2 after construction and become 0x3 here. executeBindings
            // reads 0x3, and both texts are set from the new state.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.state);
        super.requestRebind();
    }

    @Nullable
    public XREventInitState getState() {
        return mState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied once, so both texts come from the same state object.
        XREventInitState state = mState;
        // With no state yet both texts stay empty.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, state != null ? state.getTips() : null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, state != null ? state.getProcessPercent() : null);
        }
    }

    @NonNull
    public static FragmentWsLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentWsLoadingBinding>inflate(inflater, R.layout.fragment_ws_loading, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWsLoadingBinding bind(@NonNull View view) {
        // Uses the default component. The two-argument bind accepts any component, null included.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWsLoadingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_ws_loading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWsLoadingBinding(bindingComponent, view);
    }
}
