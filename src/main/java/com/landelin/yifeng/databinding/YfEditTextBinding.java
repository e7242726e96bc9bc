/*
 * Holds the views of the edit-text layout: an input field and a font label inside a LinearLayout
 * root, with no variables or binding expressions. Both child views are found by id through
 * sViewsWithIds. The dirty-flag pass only clears bit 1 and updates no view, and setVariable stores
 * nothing. inflate and bind give access to the views, and bind checks the root's tag before
 * building the binding.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class YfEditTextBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText yfEtInput;
    @NonNull
    public final TextView yfTvFont;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    public YfEditTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields: nothing in this layout is watched for changes.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Three slots: the root by its tag at 0, and the input and font label by id at 1 and 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root had a binding tag; the views found by id have none to clear.
        this.mboundView0.setTag((Object) null);
        this.yfEtInput = (EditText) bindings[1];
        this.yfTvFont = (TextView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; it just keeps hasPendingBindings true until executeBindings
            // clears it.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clears the flags; no view depends on a variable, so nothing else happens.
            this.mDirtyFlags = 0L;
        }

    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for every id and stores nothing.
        return variableSet;
    }

    @NonNull
    public static YfEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (YfEditTextBinding)DataBindingUtil.<YfEditTextBinding>inflate(inflater, R.layout.yf_edit_text, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static YfEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout detached with no parent, then checks the root and binds it through
        // bind.
        return bind(inflater.inflate(R.layout.yf_edit_text, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static YfEditTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfEditTextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this literal, and the exception shows the tag it
        // found.
        if (!"layout/yf_edit_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new YfEditTextBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps the input and font-label ids to slots 1 and 2.
        sViewsWithIds.put(R.id.yf_et_input, 1);
        sViewsWithIds.put(R.id.yf_tv_font, 2);
    }
}
