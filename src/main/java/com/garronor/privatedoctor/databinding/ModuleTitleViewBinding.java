/*
 * Shows a Module's name and "more" text in a title row and forwards clicks on the row to a
 * WorkSiteHandler. The handler and module setters each set their own dirty bit (0x1 and 0x2) and
 * request a rebind. executeBindings refreshes the texts when bit 0x2 or 0x4 is set, and attaches
 * the click listener only on a full invalidation (0x4). A click goes through a single
 * OnClickListener with source id 1 into _internalCallbackOnClick, which reads the current handler
 * and module at click time. The static inflate and bind factories work as for the other row
 * binding.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.worksite.Module;
import com.garronor.privatedoctor.activities.worksite.WorkSiteHandler;

public class ModuleTitleViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView nameTv;
    @NonNull
    private final android.widget.TextView moreTv;
    /**
     * Created once in the constructor and attached once. Because the callback reads mHandler and
     * mModule when a click happens, later setter calls take effect without attaching again.
     */
    @Nullable
    private final android.view.View.OnClickListener clickCallback;
    private long mDirtyFlags = -1L;
    @Nullable
    private WorkSiteHandler mHandler;
    @Nullable
    private Module mModule;

    public ModuleTitleViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.nameTv = (TextView)bindings[1];
        this.nameTv.setTag(null);
        this.moreTv = (TextView)bindings[2];
        this.moreTv.setTag(null);
        this.setRootTag(root);
        clickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone suffices. It lies inside mask 0x6 for the texts and is the only bit
                // that attaches the listener.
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

    /**
     * Id 48 sets the handler and id 79 sets the module. Any other id returns false, and a wrong
     * object type throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (48 == variableId) {
            setHandler((WorkSiteHandler) variable);
        }
        else if (79 == variableId) {
            setModule((Module) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is outside both masks: 0x1 & 0x6 is 0 and 0x1 & 0x4 is 0. The rebind this requests
     * therefore changes no view, and the new handler is used from the next click on.
     */
    public void setHandler(@Nullable WorkSiteHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Nullable
    public WorkSiteHandler getHandler() {
        return mHandler;
    }

    /**
     * Bit 0x2 falls in mask 0x6, so both texts refresh. A null module clears them.
     */
    public void setModule(@Nullable Module Module) {
        this.mModule = Module;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    @Nullable
    public Module getModule() {
        return mModule;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked. Changes inside a Module appear only after setModule or
        // invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and reset in one locked step, so a setter running mid-pass
            // triggers a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garronor.privatedoctor.activities.worksite.WorkSiteHandler handler = mHandler;
        java.lang.String moduleMoreText = null;
        java.lang.String moduleName = null;
        com.garronor.doctor.provider.model.view.worksite.Module module = mModule;

        if (((dirtyFlags & 0x6L) != 0)) {


                if (module != null) {
                    // read module.moreText
                    moduleMoreText = module.getMoreText();
                    // read module.name
                    moduleName = module.getName();
                }
        }
        // The constructor's invalidateAll sets this bit, so the listener is attached in the first
        // pass. Later setter calls never attach it again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv, moduleName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.moreTv, moduleMoreText);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.garronor.privatedoctor.activities.worksite.WorkSiteHandler handler = mHandler;
        // module
        com.garronor.doctor.provider.model.view.worksite.Module module = mModule;



        // When no handler is set, the click is ignored. The module is passed as it is, possibly
        // null, so onModuleClick must accept a null module.
        handlerJavaLangObjectNull = ((handler) != (null));
        if (handlerJavaLangObjectNull) {



            handler.onModuleClick(module);
        }
    }
    @NonNull
    public static ModuleTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ModuleTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The overloads without a DataBindingComponent fall back to DataBindingUtil's default
        // component.
        return (ModuleTitleViewBinding)DataBindingUtil.<ModuleTitleViewBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.module_title_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ModuleTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ModuleTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then routes through bind so the root tag
        // is verified.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.module_title_view, null, false), bindingComponent);
    }
    @NonNull
    public static ModuleTitleViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ModuleTitleViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/module_title_view_0" is accepted. Any other tag throws a
        // RuntimeException that includes the tag found.
        if (!"layout/module_title_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ModuleTitleViewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): module
        flag 2 (0x4L): null
    flag mapping end*/
}
