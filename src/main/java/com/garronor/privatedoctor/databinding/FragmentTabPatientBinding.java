/*
 * Gives typed access to the session list and the loading overlay of the patient tab, both found by
 * id in a root frame. No variables are bound. The dirty flag only marks the first executeBindings
 * as pending, and that pass changes no view, so showing or hiding the overlay is left to callers.
 * It is built by inflate or by bind on a root with this layout's tag.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garronor.privatedoctor.R;

/**
 * Binds fragment_tab_patient: the list of sessions over its loading view. No variables.
 */
public class FragmentTabPatientBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_sessions, 1);
        // Slots 1 and 2 follow the tagged root in slot 0, so mapBindings is given 3 slots.
        sViewsWithIds.put(R.id.layout_loading, 2);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final RecyclerView rvSessions;
    @NonNull
    public final FrameLayout layoutLoading;
    private long mDirtyFlags = -1L;

    public FragmentTabPatientBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root.
        this.mboundView0.setTag(null);
        this.rvSessions = (RecyclerView) bindings[1];
        this.layoutLoading = (FrameLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough with no variables. hasPendingBindings stays true until
            // executeBindings clears it.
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
        // No variables exist, so each id is refused and the caller can tell the value was not
        // applied.
        return false;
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
    }

    @NonNull
    public static FragmentTabPatientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the default component. attachToRoot has its usual LayoutInflater meaning.
        return DataBindingUtil.<FragmentTabPatientBinding>inflate(inflater, R.layout.fragment_tab_patient, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentTabPatientBinding bind(@NonNull View view) {
        // A view from another layout, or one with a null tag, throws with its tag in the message.
        if (!"layout/fragment_tab_patient_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTabPatientBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
