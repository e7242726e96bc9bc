/*
 * Binds the follow_up_center_operation layout to three variables (showAll, showOperation and an
 * OnClickListener) and pushes them into four views. Each setter stores its value, sets one bit in
 * mDirtyFlags under the object lock and requests a rebind. executeBindings later takes a snapshot
 * of those bits, clears them, and updates only the views whose mask overlaps the snapshot. Bit 0x8
 * means a full refresh. invalidateAll sets it, and the constructor calls invalidateAll, so the
 * first pass writes every view. Clicks reach the caller's listener through one reused
 * OnClickListenerImpl wrapper attached to llMyTemplateOperation.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FollowUpCenterOperationBinding extends android.databinding.ViewDataBinding {

    /**
     * Both are null, so mapBindings reaches all four views through their tags and none through an
     * id or an included layout.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.LinearLayout llMyTemplateOperation;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    @Nullable
    private boolean mShowAll;
    @Nullable
    private boolean mShowOperation;
    @Nullable
    private android.view.View.OnClickListener mOnClick;
    // listeners
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;
    /**
     * Bits: 0x1 showAll, 0x2 showOperation, 0x4 onClick, 0x8 full refresh. It starts at -1L, with
     * every bit set, but the constructor's invalidateAll replaces that with 0x8 before any pass
     * runs.
     */
    private long mDirtyFlags = -1L;

    public FollowUpCenterOperationBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root LinearLayout, 1 is llMyTemplateOperation, 2 is a plain View
        // and 3 is a TextView. The slot numbers come from the tags in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.llMyTemplateOperation = (android.widget.LinearLayout) bindings[1];
        // Once a view is held, its tag is cleared, because the tag only served to locate it during
        // mapBindings.
        this.llMyTemplateOperation.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root view so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced by 0x8. Nothing
                // is lost, because every mask tested in executeBindings (0x9, 0xc, 0xa) includes
                // 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or invalidateAll has run since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes each variable id to the setter that passes the same id to notifyPropertyChanged; any
     * other id returns false. For either boolean id, a null value throws on unboxing, and a value
     * of another type throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (120 == variableId) {
            setShowAll((boolean) variable);
        }
        else if (123 == variableId) {
            setShowOperation((boolean) variable);
        }
        else if (89 == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShowAll(boolean ShowAll) {
        this.mShowAll = ShowAll;
        synchronized(this) {
            // Marks only the showAll views. The lock keeps this OR from racing with
            // executeBindings, which reads and clears the flags.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change first, then a rebind is scheduled to apply
        // it to the views.
        notifyPropertyChanged(120);
        super.requestRebind();
    }
    public boolean getShowAll() {
        return mShowAll;
    }
    public void setShowOperation(boolean ShowOperation) {
        this.mShowOperation = ShowOperation;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(123);
        super.requestRebind();
    }
    public boolean getShowOperation() {
        return mShowOperation;
    }
    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnClick() {
        return mOnClick;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear happen under the lock, so a setter that runs during this pass
            // leaves its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showAll = mShowAll;
        boolean showOperation = mShowOperation;
        android.view.View.OnClickListener onClick = mOnClick;
        int bindingIntValue = 0;
        OnClickListenerImpl onClickListenerImpl = null;

        // 0x9 means showAll changed or a full refresh is pending. Example: setShowAll(false) alone
        // leaves dirtyFlags at 0x1. Since 0x1 & 0x9 is nonzero, bindingIntValue becomes View.GONE.
        // Since 0x1 & 0xc and 0x1 & 0xa are zero, the click listener and the row's showOperation
        // visibility are left as they were.
        if ((dirtyFlags & 0x9L) != 0) {
                if ((dirtyFlags & 0x9L) != 0) {
                    if (showAll) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if (showAll) {
                    bindingIntValue = View.VISIBLE;
                } else {
                    bindingIntValue = View.GONE;
                }
        }
        // When onClick is null, the local wrapper stays null, so the setOnClickListener below
        // clears the row's listener. The kept wrapper is not reset and still holds its previous
        // target.
        if ((dirtyFlags & 0xcL) != 0) {
            if (onClick != null) {
                    // one wrapper is kept and reused across rebinds
                    if (this.mOnClickOnClickAndroidViewViewOnClickListener == null) {
                        onClickListenerImpl = new OnClickListenerImpl();
                        this.mOnClickOnClickAndroidViewViewOnClickListener = onClickListenerImpl;
                    } else {
                        onClickListenerImpl = this.mOnClickOnClickAndroidViewViewOnClickListener;
                    }
                    // The return value of setValue is ignored, since the local already refers to
                    // the wrapper.
                    onClickListenerImpl.setValue(onClick);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.llMyTemplateOperation.setOnClickListener(onClickListenerImpl);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // showOperation reaches only the row's visibility, through
            // CommonBindingAdapter.setVisible. Its bit 0x2 triggers nothing else.
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setVisible(this.llMyTemplateOperation, showOperation);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setVisible(this.mboundView2, showAll);
            // The TextView follows the same showAll flag as mboundView2. It gets VISIBLE or GONE
            // set directly rather than through the adapter.
            this.mboundView3.setVisibility(bindingIntValue);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so there is never a field change to report.
        return false;
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // Static Methods
    @NonNull
    public static FollowUpCenterOperationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FollowUpCenterOperationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaches it only when attachToRoot is
        // true, and creates this binding for the new view.
        return (FollowUpCenterOperationBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.follow_up_center_operation, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FollowUpCenterOperationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FollowUpCenterOperationBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is not attached, and then runs the same tag check
        // and construction as bind.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.follow_up_center_operation, null, false), bindingComponent);
    }
    @NonNull
    public static FollowUpCenterOperationBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FollowUpCenterOperationBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag names the layout the view came from. Any other tag, including null,
        // throws instead of binding the views of a different layout.
        if (!"layout/follow_up_center_operation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FollowUpCenterOperationBinding(bindingComponent, view);
    }
}
