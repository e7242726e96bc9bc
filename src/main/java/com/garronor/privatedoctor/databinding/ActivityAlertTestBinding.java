/*
 * Binds the activity_alert_test layout by locating five views by id (three text fields, a checkbox
 * and a submit button) plus the root LinearLayout, and exposing them as fields. Callers get an
 * instance through inflate or bind, and bind checks the root's layout tag before constructing. The
 * layout has no bound variables, so a rebind pass only clears the dirty flags.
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

import com.garronor.privatedoctor.R;

public class ActivityAlertTestBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the array mapBindings returns. Slot 0 is the root, so the
        // ids take slots 1 to 5 and the array size passed below is 6.
        sViewsWithIds.put(R.id.et_text, 1);
        sViewsWithIds.put(R.id.et_display_time, 2);
        sViewsWithIds.put(R.id.et_url, 3);
        sViewsWithIds.put(R.id.cb_pic, 4);
        sViewsWithIds.put(R.id.btn_submit, 5);
    }
    // views
    @NonNull
    public final android.widget.Button btnSubmit;
    @NonNull
    public final android.widget.CheckBox cbPic;
    @NonNull
    public final android.widget.EditText etDisplayTime;
    @NonNull
    public final android.widget.EditText etText;
    @NonNull
    public final android.widget.EditText etUrl;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // runtime
    private long mDirtyFlags = -1;
    /**
     * Generated builders should be created from {@link android.databinding.DataBindingUtil}.
     */
    public ActivityAlertTestBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once. The casts below rely on the layout holding these view types at
        // these ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnSubmit = (android.widget.Button) bindings[5];
        this.cbPic = (android.widget.CheckBox) bindings[4];
        this.etDisplayTime = (android.widget.EditText) bindings[2];
        this.etText = (android.widget.EditText) bindings[1];
        this.etUrl = (android.widget.EditText) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root once bind has matched it.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough with no variables, because any non-zero value means work
                // is pending. The field starts at -1, so a binding counts as pending even before
                // this runs.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // This layout has no variables, yet every id is reported as set and the value is
            // dropped.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed fields to super, so no field change ever dirties this
        // binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock is the whole pass, and afterwards
            // hasPendingBindings returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityAlertTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAlertTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAlertTestBinding)DataBindingUtil.<ActivityAlertTestBinding>inflate(inflater, R.layout.activity_alert_test, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAlertTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAlertTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.activity_alert_test, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAlertTestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAlertTestBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag includes the binding name and the layout file
        final Object tag = view.getTag();
        // A view from any other layout, or one with a null tag, fails with a RuntimeException that
        // names the tag it found.
        if (!"layout/activity_alert_test_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityAlertTestBinding(bindingComponent, view);
    }
}
