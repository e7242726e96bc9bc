/*
 * Shows a single time string in a TextView inside a FrameLayout, as one list item. setTime, or
 * setVariable with id 131, stores the string, marks bit 0x1 dirty and requests a rebind.
 * executeBindings then takes and clears the bits under the lock and writes the text. bind and the
 * inflate overloads create the instance, and bind rejects a view whose tag is not this layout's.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class MultiTimeMessageItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Nullable
    private String mTime;
    /**
     * Bit 0x1 marks a new time and bit 0x2 a full invalidate. The value starts as all ones until
     * the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public MultiTimeMessageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Two views are found by tag: index 0 is the FrameLayout root and index 1 the time
        // TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);

        setRootTag(root);
        // Dirtying everything here makes the first pass write the text, even a null one, before
        // any setTime call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 alone is enough, because the rebind mask 0x3 includes it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch(variableId) {
            // Only id 131 is known here; anything else returns false, and a non-String value fails
            // the cast.
            case 131: {
                setTime((String) variable);
                return true;
            }
        }
        return false;
    }

    public void setTime(@Nullable String Time) {
        this.mTime = Time;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(131);
        super.requestRebind();
    }
    @Nullable
    public String getTime() {
        return mTime;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock lets a setTime that arrives during this pass mark a new bit,
            // which the next pass applies.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String time = mTime;

        // After setTime the flags are 0x1, and 0x1 & 0x3 is nonzero, so the text is written. After
        // invalidateAll, 0x2 & 0x3 is also nonzero, with the same result. A null time is passed to
        // TextViewBindingAdapter.setText as is.
        if ((dirtyFlags & 0x3L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, time);
        }
    }
    @NonNull
    public static MultiTimeMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MultiTimeMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MultiTimeMessageItemBinding>inflate(inflater, R.layout.multi_time_message_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MultiTimeMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MultiTimeMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.multi_time_message_item, null, false), bindingComponent);
    }
    @NonNull
    public static MultiTimeMessageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MultiTimeMessageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag differs from this layout's tag is rejected with a RuntimeException
        // naming the tag found.
        if (!"layout/multi_time_message_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MultiTimeMessageItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this callback never asks for a rebind.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): time
        flag 1 (0x2L): null
    flag mapping end*/
}
