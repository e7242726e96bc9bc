/*
 * Binds a popup layout to two variables: an image URL and a click listener. The layout holds a
 * RelativeLayout root, a close ImageView and a picture view. Each setter marks its own bit (0x1
 * for the URL, 0x2 for the listener) and asks for a rebind. executeBindings reads and clears the
 * mask under the lock and updates only the views whose inputs changed, while bit 0x4 forces both
 * paths. The caller's listener is wrapped in a reused OnClickListenerImpl and set on all three
 * views, so a click on any of them reaches the same listener.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PopupFlowBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView ivFlowPic;
    @NonNull
    public final android.widget.ImageView ivPopClose;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private String mUrl;
    @Nullable
    private View.OnClickListener mOnClick;
    /**
     * Cached wrapper, created on the first non-null listener and reused on every later bind.
     */
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    public PopupFlowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivFlowPic = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.ivFlowPic.setTag(null);
        this.ivPopClose = (android.widget.ImageView) bindings[1];
        this.ivPopClose.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 passes both the 0x6 and the 0x5 tests, so the first pass updates the
                // listeners and the thumbnail.
                mDirtyFlags = 0x4L;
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
        // Ids 138 and 89 are the two variables of this layout; any other id returns false.
        if (138 == variableId) {
            setUrl((String) variable);
        }
        else if (89 == variableId) {
            setOnClick((View.OnClickListener) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public void setUrl(@Nullable String Url) {
        this.mUrl = Url;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(138);
        super.requestRebind();
    }
    @Nullable
    public String getUrl() {
        return mUrl;
    }
    public void setOnClick(@Nullable View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String url = mUrl;
        android.view.View.OnClickListener onClick = mOnClick;
        android.view.View.OnClickListener onClickOnClickAndroidViewViewOnClickListener = null;

        // Mask 0x6 means the listener changed or a full refresh is pending; a change to the URL
        // alone (0x1) skips this block.
        if ((dirtyFlags & 0x6L) != 0) {


            // A null listener leaves the local value null, so all three views have their listener
            // cleared below.
            if (onClick != null) {
                // read onClick::onClick
                onClickOnClickAndroidViewViewOnClickListener = (((mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener).setValue(onClick));
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The same wrapper goes on the picture, the close button and the root; the caller's
            // listener receives the clicked view and can tell the three apart.
            this.ivFlowPic.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
            this.ivPopClose.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
            this.mboundView0.setOnClickListener(onClickOnClickAndroidViewViewOnClickListener);
        }
        // Mask 0x5 means the URL changed or a full refresh is pending. Example: setOnClick alone
        // gives 0x2, which fails this test, so the picture is not reloaded.
        if ((dirtyFlags & 0x5L) != 0) {
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.ivFlowPic, url);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the caller's listener, to which onClick forwards every click.
         */
        private View.OnClickListener value;
        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            // Returning null for a null value means no listener is set on the views, rather than a
            // wrapper that would forward to null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through unchanged.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): url
        flag 1 (0x2L): onClick
        flag 2 (0x4L): null
    flag mapping end*/


    @NonNull
    public static PopupFlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PopupFlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (PopupFlowBinding)DataBindingUtil.<PopupFlowBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.popup_flow, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PopupFlowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PopupFlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, and bind applies the tag check.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.popup_flow, null, false), bindingComponent);
    }
    @NonNull
    public static PopupFlowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PopupFlowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag it found when the view is not this layout's
        // root.
        if (!"layout/popup_flow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PopupFlowBinding(bindingComponent, view);
    }
}
