/*
 * Binds the layout_time_picker view tree to typed fields and routes one optional click listener to
 * both the cancel and the confirm text views. The constructor maps the hierarchy into an index
 * array, keeps typed references and marks everything dirty. setOnClick stores the listener and
 * sets a dirty bit, and the data binding framework later calls executeBindings, which snapshots
 * and clears the bits and puts a reusable wrapper on the two buttons. Every static inflate and
 * bind helper ends in the constructor, and bind first checks the root's tag.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garronor.privatedoctor.R;

public class LayoutTimePickerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the two views that carry ids fixed slots 3 and 4 in the array that mapBindings fills;
     * this is how tvTime and tpTimePicker are found.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.tp_time_picker, 4);
    }

    @NonNull
    public final TimePicker tpTimePicker;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvSure;
    @NonNull
    public final TextView tvTime;

    /**
     * Bit 0x1 means the click listener changed and bit 0x2 means a full invalidation;
     * executeBindings acts when either is set (mask 0x3). Starting at -1 sets every bit until
     * invalidateAll narrows it.
     */
    private long mDirtyFlags;

    @Nullable
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private OnClickListener mOnClick;

    public LayoutTimePickerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        this.mDirtyFlags = -1;

        // Fills five slots: 0 to 2 come from tagged views (root, cancel, confirm), 3 and 4 from
        // the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];

        // The tag was only read while mapping, so it is cleared here.
        this.rootLayout.setTag(null);

        this.tpTimePicker = (TimePicker) bindings[4];

        this.tvCancel = (TextView) bindings[1];
        this.tvCancel.setTag(null);

        this.tvSure = (TextView) bindings[2];
        this.tvSure.setTag(null);

        this.tvTime = (TextView) bindings[3];

        // Stores this binding on the root view so DataBindingUtil can find it from the view later.
        setRootTag(root);

        // Ensures the first executeBindings pass runs even if setOnClick is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: it replaces the -1 start value and any pending bits with
            // 0x2 alone, which still passes the 0x3 mask.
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
        // Only variable id 89 is handled; any other id returns false and the value is never cast.
        if (89 == variableId) {
            setOnClick((OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOnClick(@Nullable OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(89);
        // Schedules executeBindings; the listener is not applied to the views until that pass.
        super.requestRebind();
    }
    @Nullable
    public OnClickListener getOnClick() {
        return mOnClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a setter that runs during binding leaves
            // fresh bits for another pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListener onClick = mOnClick;
        OnClickListenerImpl onClickOnClickAndroidViewViewOnClickListener = null;

        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so this passes. With
        // onClick null the local stays null and both views get a null listener, which clears any
        // earlier one.
        if ((dirtyFlags & 0x3L) != 0) {
            if (onClick != null) {
                if (mOnClickOnClickAndroidViewViewOnClickListener == null) {
                    mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // setValue returns the wrapper itself for a non-null delegate.
                onClickOnClickAndroidViewViewOnClickListener = mOnClickOnClickAndroidViewViewOnClickListener.setValue(onClick);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvCancel.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
            this.tvSure.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
        }
    }
    @NonNull
    public static LayoutTimePickerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTimePickerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Attaches to viewGroup only when attachToRoot is true.
        return (LayoutTimePickerBinding)DataBindingUtil.<LayoutTimePickerBinding>inflate(layoutInflater, R.layout.layout_time_picker, viewGroup, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutTimePickerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTimePickerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the tag check still runs.
        return bind(layoutInflater.inflate(R.layout.layout_time_picker, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutTimePickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTimePickerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker; the exception message carries
        // the tag that was found.
        if (!"layout/layout_time_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTimePickerBinding(bindingComponent, view);
    }
    public static class OnClickListenerImpl implements OnClickListener{
        private OnClickListener value;
        /**
         * Returns null for a null delegate, so executeBindings installs no wrapper in that case.
         */
        public OnClickListenerImpl setValue(OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Both buttons share this one delegate, so it must tell them apart by the view passed
            // in.
            this.value.onClick(arg0);
        }
    }
}
