/*
 * Binds a ZYMedicineEditConfig to an edit screen in both directions: the config's name goes into
 * zyEtName and its mode sets the header ViewSwitcher's spacing, while text typed into zyEtName is
 * written back through setName. setConfig and invalidateAll only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the object lock and
 * pushes the values to the views. Every bind and inflate path ends in the constructor, which maps
 * the views and schedules the first full rebind.
 */
package com.landelin.zy.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garronor.privatedoctor.R;
import com.landelin.zy.ZYMedicineEditActivity;
import com.landelin.zy.view.ZYAutoSelectionEditText;

public class ZyActivityMedicineEditBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.zy_iv_del, 3);
        sViewsWithIds.put(R.id.zy_tv_history, 4);
        sViewsWithIds.put(R.id.zy_tv_mine, 5);
        sViewsWithIds.put(R.id.zy_tv_formulas, 6);
    }

    @Nullable
    private ZYMedicineEditActivity.ZYMedicineEditConfig mConfig;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ZYAutoSelectionEditText zyEtName;
    @NonNull
    public final ImageView zyIvDel;
    @NonNull
    public final TextView zyTvFormulas;
    @NonNull
    public final TextView zyTvHistory;
    @NonNull
    public final TextView zyTvMine;
    @NonNull
    public final ViewSwitcher zyVsHeader;
    // Inverse Binding Event Handlers
    private InverseBindingListener zyEtNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of config.name
            String configName = TextViewBindingAdapter.getTextString(zyEtName);
            ZYMedicineEditActivity.ZYMedicineEditConfig config = mConfig;
            if ((config) != null) {
                (config).setName(configName);
            }
        }
    };
    // bit 0x1: config changed, bit 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ZyActivityMedicineEditBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 is the root, 1 the header switcher, 2 the name field, and 3 to 6 come
        // from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = ((LinearLayout) (bindings[0]));
        this.mboundView0.setTag(null);
        this.zyEtName = ((ZYAutoSelectionEditText) (bindings[2]));
        this.zyEtName.setTag(null);
        this.zyIvDel = ((ImageView) (bindings[3]));
        this.zyTvFormulas = ((TextView) (bindings[6]));
        this.zyTvHistory = ((TextView) (bindings[4]));
        this.zyTvMine = ((TextView) (bindings[5]));
        this.zyVsHeader = ((ViewSwitcher) (bindings[1]));
        this.zyVsHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because 0x2 alone already enables every block in
            // executeBindings, so a pending 0x1 would add nothing.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 20 is handled; any other id returns false and changes nothing. An
        // object of another type fails the cast with ClassCastException.
        if (20 == variableId) {
            setConfig(((ZYMedicineEditActivity.ZYMedicineEditConfig) (variable)));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setConfig(@Nullable ZYMedicineEditActivity.ZYMedicineEditConfig Config) {
        this.mConfig = Config;
        synchronized (this) {
            // Marks only the config bit, so the next pass refreshes the text and mode but does not
            // attach the text watcher again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Nullable
    public ZYMedicineEditActivity.ZYMedicineEditConfig getConfig() {
        return mConfig;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor passed 0), so this never triggers a
        // rebind.
        switch(localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and zeroed under the lock. A setConfig that arrives while the
            // views update therefore sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String configName = null;
        int configMode = 0;
        com.landelin.zy.ZYMedicineEditActivity.ZYMedicineEditConfig config = mConfig;
        // Example: after setConfig, dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so the name and
        // mode are read. With a null config they stay null and 0 and are still pushed.
        if ((((dirtyFlags & 0x3L) != 0) && (config != null))) {
            configName = config.getName();
            configMode = config.getMode();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.zyEtName, configName);
            com.landelin.zy.utils.ZYBindingAdapter.setHorizontalSpace(this.zyVsHeader, Integer.valueOf(configMode));
        }
        // Only a full rebind (0x2) installs the watcher, so it is attached on the first pass and
        // after each invalidateAll, not on every config change.
        if ((dirtyFlags & 0x2L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.zyEtName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, zyEtNameandroidTextAttrChanged);
        }
    }

    @NonNull
    public static ZyActivityMedicineEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityMedicineEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ZyActivityMedicineEditBinding>inflate(inflater, R.layout.zy_activity_medicine_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyActivityMedicineEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityMedicineEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.zy_activity_medicine_edit, null, false), bindingComponent);
    }

    @NonNull
    public static ZyActivityMedicineEditBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyActivityMedicineEditBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, including an untagged one, throws
        // RuntimeException before any view is mapped.
        if (!"layout/zy_activity_medicine_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ZyActivityMedicineEditBinding(bindingComponent, view);
    }
}
