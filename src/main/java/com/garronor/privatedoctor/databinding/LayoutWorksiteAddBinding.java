/*
 * Binds layout_worksite_add, a frame holding one title text, to a title string and a
 * WorkSiteHandler, and forwards a click on the whole frame to the handler's onClinicAddClick.
 * setHandler sets dirty bit 0x1, setTitle sets 0x2 and invalidateAll sets 0x4. executeBindings
 * snapshots and clears the bits, writes the title when 0x2 or 0x4 is set, and installs the click
 * listener only on 0x4. The listener is one object built in the constructor with source id 1 that
 * calls back into _internalCallbackOnClick, so the handler is looked up at click time rather than
 * bound to the view.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.worksite.WorkSiteHandler;

public class LayoutWorksiteAddBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table; slot 0 is the root frame and slot 1 the title view, both found by tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 means the handler changed, 0x2 the title changed and 0x4 a full invalidation.
     */
    private long mDirtyFlags;

    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final TextView titleView;
    @Nullable
    private WorkSiteHandler mHandler;
    @Nullable
    private String mTitle;
    /**
     * Holds the single listener for the frame; every click reaches _internalCallbackOnClick with
     * source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener clickCallback;

    public LayoutWorksiteAddBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        this.mDirtyFlags = -1;

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.titleView = (TextView) bindings[1];

        this.titleView.setTag(null);

        setRootTag(root);

        // Assigned before invalidateAll so the first bind pass has a listener to install.
        clickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the -1 start value with 0x4 alone, which triggers both the title write and
            // the listener install.
            mDirtyFlags = 0x4L;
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
        // Variable ids 48 and 134 are handled and anything else returns false; a value of the
        // wrong type for either id fails its cast.
        if (48 == variableId) {
            setHandler((WorkSiteHandler) variable);
        }
        else if (134 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable WorkSiteHandler handler) {
        this.mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Sets a bit that no view update tests, so this rebind changes nothing on screen; the new
        // handler is picked up at the next click.
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Nullable
    public WorkSiteHandler getHandler() {
        return mHandler;
    }
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(134);
        super.requestRebind();
    }
    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WorkSiteHandler handler = mHandler;
        java.lang.String title = mTitle;
        // Mask 0x6 covers a title change or a full invalidation. Example: after only setHandler
        // the flags are 0x1, and 0x1 & 0x6 = 0 and 0x1 & 0x4 = 0, so the pass does nothing.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, title);
        }
        // The listener object never changes, so it is set only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(clickCallback);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // Reads the current handler at click time; if none has been set, the click is silently
        // ignored.
        com.garronor.privatedoctor.activities.worksite.WorkSiteHandler handler = mHandler;



        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onClinicAddClick();
        }
    }
    @NonNull
    public static LayoutWorksiteAddBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutWorksiteAddBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutWorksiteAddBinding)DataBindingUtil.<LayoutWorksiteAddBinding>inflate(layoutInflater, R.layout.layout_worksite_add, viewGroup, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutWorksiteAddBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutWorksiteAddBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and then runs bind, so the tag check also guards this path.
        return bind(layoutInflater.inflate(R.layout.layout_worksite_add, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutWorksiteAddBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutWorksiteAddBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from this layout, and reports the tag that was found.
        if (!"layout/layout_worksite_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutWorksiteAddBinding(bindingComponent, view);
    }
}
