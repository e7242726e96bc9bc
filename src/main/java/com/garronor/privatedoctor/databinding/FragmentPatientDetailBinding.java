/*
 * Gives typed access to the patient detail list and its add-book text, both found by id when the
 * binding is built. No variables are bound. The dirty flag only records that the first
 * executeBindings is pending, and that pass changes no view. inflate builds the binding from the
 * layout, and bind builds it from a root carrying this layout's tag.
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
import android.widget.TextView;
import com.garronor.privatedoctor.R;

/** Binds the fragment_patient_detail layout: the patient detail list and its add-book button, bound to no variable. */
public class FragmentPatientDetailBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The ids take slots 1 and 2, with slot 0 left for the root, so mapBindings is given 3
        // slots.
        sViewsWithIds.put(R.id.rv_list, 1);
        sViewsWithIds.put(R.id.tv_add_book, 2);
    }

    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final TextView tvAddBook;
    private long mDirtyFlags = -1L;

    public FragmentPatientDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 holds the root view, but no field keeps it.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.rvList = (RecyclerView) bindings[1];
        this.tvAddBook = (TextView) bindings[2];
        // Stores this binding on the root so it can be looked up from the view later.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding was built with 0 observed fields, so no field change ever arrives.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentPatientDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the default component. attachToRoot has its usual LayoutInflater meaning.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_patient_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPatientDetailBinding bind(@NonNull View view) {
        // A wrong or null tag throws, with the tag in the message, before the constructor casts
        // any view.
        if (!"layout/fragment_patient_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPatientDetailBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
