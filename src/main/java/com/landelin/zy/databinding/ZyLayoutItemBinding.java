/*
 * Binds a one-view layout whose custom root view, handled as a TextView, shows a single
 * CharSequence. setText or setVariable stores the text, sets a dirty bit and requests a rebind.
 * executeBindings then pushes the text into the root view through TextViewBindingAdapter. The
 * static inflate and bind factories all reach the constructor only after checking the root's tag.
 */
package com.landelin.zy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;
import com.landelin.zy.view.ZYFuckingPriceView;

public class ZyLayoutItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ZYFuckingPriceView mboundView0;
    private CharSequence mText;
    /**
     * Bit 1 is the text and bit 2 a full rebind. Starting at -1 keeps all bits set until
     * invalidateAll narrows it to 2.
     */
    private long mDirtyFlags = -1L;

    public ZyLayoutItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (ZYFuckingPriceView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first bind, so the view receives the initial null text even if setText is
        // never called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts only the one variable id checked here and casts the value to CharSequence; other ids
     * return false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (129 != variableId) {
            return false;
        }
        setText((CharSequence) variable);
        return true;
    }

    /**
     * A null text is stored as-is and later passed to TextViewBindingAdapter.setText unchanged.
     */
    public void setText(@Nullable CharSequence text) {
        this.mText = text;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(129);
        super.requestRebind();
    }

    @Nullable
    public CharSequence getText() {
        return this.mText;
    }

    protected void executeBindings() {
        long dirtyFlags;
        CharSequence text;
        synchronized (this) {
            // Reading and clearing the flags together under the lock keeps a concurrent setText
            // from being dropped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        text = this.mText;
        // Mask 3 means a new text (bit 1) or a full rebind (bit 2) rewrites the view. For example,
        // after setText the flags are 1, and 1 & 3 is nonzero.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, text);
        }
    }

    @NonNull
    public static ZyLayoutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ZyLayoutItemBinding) DataBindingUtil.inflate(inflater, R.layout.zy_layout_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout with no parent and attachToRoot false, then validates the result
        // through bind.
        return bind(inflater.inflate(R.layout.zy_layout_item, null, false), bindingComponent);
    }

    @NonNull
    public static ZyLayoutItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout passes; anything else throws a RuntimeException with
        // the tag it found.
        if ("layout/zy_layout_item_0".equals(view.getTag())) {
            return new ZyLayoutItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Returns false because no observable fields are registered with the super constructor.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
