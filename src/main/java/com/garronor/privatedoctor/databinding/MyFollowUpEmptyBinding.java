/*
 * Binds the my_follow_up_empty layout, a LinearLayout root holding tvAddNewTemplate, whose click
 * handler is the only bound value. setOnClick stores the listener, sets flag 0x1 and requests a
 * rebind, while invalidateAll sets 0x2 instead. executeBindings snapshots and clears the flags
 * under the lock. It then installs a reused wrapper around the listener on the text, or null when
 * no listener is set. The static inflate and bind methods build the binding from the layout, and
 * bind rejects views whose root tag does not match.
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

public class MyFollowUpEmptyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created once, on the first rebind that has a non-null listener, and reused afterwards; only
     * its delegate changes.
     */
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor calls
     * invalidateAll. Bit 0x1 marks the listener and 0x2 marks invalidate-all.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private View.OnClickListener mOnClick;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvAddNewTemplate;

    public MyFollowUpEmptyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two views: index 0 is the root and index 1 is tvAddNewTemplate. Their lookup tags are
        // cleared, and invalidateAll then queues the first bind.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddNewTemplate = (TextView) bindings[1];
        this.tvAddNewTemplate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 also drops a pending 0x1. Both bits pass the same 0x3 mask, so the
            // listener is still applied.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 89 is accepted; every other id returns false and leaves the binding untouched.
        switch (variableId) {
            case 89:
                setOnClick((View.OnClickListener) variable);
                return true;
        }
        return false;
    }

    public void setOnClick(@Nullable View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getOnClick() {
        return this.mOnClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field can trigger a rebind; only setOnClick and invalidateAll do.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the setters' lock, so a setOnClick during
        // binding schedules another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener onClick = this.mOnClick;
        OnClickListenerImpl androidViewViewOnClickListener = null;

        // Mask 0x3 covers both the listener flag and the invalidate-all flag. Example:
        // setOnClick(null) sets 0x1, the wrapper is skipped and null is passed below, so the text
        // stops handling clicks.
        if ((dirtyFlags & 0x3L) != 0) {

            if (onClick != null) {
                if (this.mOnClickOnClickAndroidViewViewOnClickListener == null) {
                    this.mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                androidViewViewOnClickListener = this.mOnClickOnClickAndroidViewViewOnClickListener
                        .setValue(onClick);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvAddNewTemplate.setOnClickListener(androidViewViewOnClickListener);
        }
    }

    /**
     * Wrapper kept across rebinds. setValue returns null for a null delegate, so its result can go
     * straight to setOnClickListener.
     */
    public static class OnClickListenerImpl implements
            android.view.View.OnClickListener {
        private View.OnClickListener value;

        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Runs only while installed, which happens only after a non-null delegate has been
            // set.
            this.value.onClick(arg0);
        }
    }

    @NonNull
    public static MyFollowUpEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyFollowUpEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MyFollowUpEmptyBinding) DataBindingUtil.inflate(inflater, R.layout.my_follow_up_empty, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MyFollowUpEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyFollowUpEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the root tag.
        return bind(inflater.inflate(R.layout.my_follow_up_empty, null, false), bindingComponent);
    }

    @NonNull
    public static MyFollowUpEmptyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyFollowUpEmptyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException for any view not inflated from my_follow_up_empty.
        if (!"layout/my_follow_up_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyFollowUpEmptyBinding(bindingComponent, view);
    }
}
