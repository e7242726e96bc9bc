/*
 * Binds a message's selection state to a single check box. The box is checked when the message is
 * selected and is shown only when the message is in checked mode. setMessage marks bit 1 and
 * requests a rebind, and executeBindings clears the flags and writes both properties together.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class LayoutChatCheckBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 1 message, 2 full invalidation. All bits start set until the constructor's
     * invalidateAll narrows them to 2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ChatMessage mMessage;
    @NonNull
    private final CheckBox mboundView0;

    public LayoutChatCheckBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        Object[] bindings = mapBindings(component, view, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (CheckBox) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 falls within mask 3, so the next pass rewrites the check box.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 77, the message, is handled here. Any other id leaves the binding unchanged
     * and returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        if (77 != variableId) {
            handled = false;
        } else {
            this.setMessage((ChatMessage) value);
        }

        return handled;
    }

    public void setMessage(@Nullable ChatMessage message) {
        this.mMessage = message;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Nullable
    public ChatMessage getMessage() {
        return this.mMessage;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock keeps any change that arrives during the pass for
        // the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ChatMessage message = this.mMessage;
        boolean checkedMode = false;
        boolean selected = false;
        // With a null message both values stay false, so the box is unchecked and setVisible
        // receives false.
        if ((dirtyFlags & 3L) != 0L && message != null) {
            checkedMode = message.isCheckedMode();
            selected = message.isSelected();
        }

        if ((dirtyFlags & 3L) != 0L) {
            // Whenever the message bit or the full bit is set, the checked state and the
            // visibility are written together.
            CompoundButtonBindingAdapter.setChecked(this.mboundView0, selected);
            CommonBindingAdapter.setVisible(this.mboundView0, checkedMode);
        }

    }

    @NonNull
    public static LayoutChatCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (LayoutChatCheckBinding) DataBindingUtil.inflate(inflater, R.layout.layout_chat_check, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutChatCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return bind(inflater.inflate(R.layout.layout_chat_check, (ViewGroup) null, false), component);
    }

    @NonNull
    public static LayoutChatCheckBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatCheckBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Only a root view that carries this layout's binding tag is accepted. Any other view
        // throws a RuntimeException.
        if (!"layout/layout_chat_check_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new LayoutChatCheckBinding(component, view);
        }
    }
}
