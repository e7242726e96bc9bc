/*
 * Data binding for the activity_multi_message layout, with one variable, click. setClick stores
 * the listener, marks the binding dirty and requests a rebind. executeBindings later clears the
 * dirty bits and sets the listener on tvMultiSend. The RecyclerView and the empty-state text view
 * are looked up once and never written by this binding.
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
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;

/** Binds the activity_multi_message layout: the list of multi-patient messages sent; the send button reports to click. */
public class ActivityMultiMessageBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        // Views without a binding expression are found by id and stored at these slots of the
        // bindings array; tvMultiSend is found by its binding tag at slot 1 instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_multi_message, 2);
        sViewsWithIds.put(R.id.tv_empty, 3);
    }

    @NonNull
    public final TextView tvMultiSend;
    @NonNull
    public final RecyclerView rvMultiMessage;
    @NonNull
    public final TextView tvEmpty;
    @Nullable
    private View.OnClickListener mClick;
    /**
     * All bits are set at first; the constructor's invalidateAll narrows this to the one bit this
     * binding uses.
     */
    private long mDirtyFlags = -1L;

    public ActivityMultiMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        this.tvMultiSend = (TextView) bindings[1];
        // Clears the binding tag once the view has been found.
        this.tvMultiSend.setTag(null);
        this.rvMultiMessage = (RecyclerView) bindings[2];
        this.tvEmpty = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only dirty bit, and it covers the click variable.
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
        // Returns false for any variable id other than click, so callers can tell it was not set.
        switch (variableId) {
            case BR.click:
                setClick((View.OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    public void setClick(@Nullable View.OnClickListener click) {
        this.mClick = click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // A null click removes any listener from the send button.
        tvMultiSend.setOnClickListener(mClick);
    }

    @NonNull
    public static ActivityMultiMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_multi_message, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMultiMessageBinding bind(@NonNull View view) {
        // The tag is set when the layout is inflated through data binding, so any other view fails
        // here instead of being cast.
        if (!"layout/activity_multi_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMultiMessageBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
