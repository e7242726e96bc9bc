/*
 * Binds a layout made of an included title binding and three SimpleDraweeView pictures to a Module
 * and a WorkSiteHandler. executeBindings reads the first three entries of module.getItems(), loads
 * each entry's logo into its picture with CommonBindingAdapter.setThumbnail and shows a picture
 * only when its entry exists. It forwards the handler and module to the included title binding and
 * then runs that binding's own pending work. Clicks on the pictures arrive in
 * _internalCallbackOnClick with ids 1, 2 and 3, which map to entries 0, 1 and 2 and are passed to
 * handler.onModuleItemClick. The dirty bits are 0x1 for the handler, 0x2 for the module and 0x4
 * for a full invalidation.
 */
package com.garronor.privatedoctor.databinding;

import android.arch.lifecycle.LifecycleOwner;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.view.worksite.Module;
import com.garronor.doctor.provider.model.view.worksite.ModuleItem;
import com.garronor.doctor.provider.model.view.worksite.ModuleItemList;
import com.garronor.privatedoctor.activities.worksite.WorkSiteHandler;

public class LayoutWorksitePicBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five binding slots in total; the root (index 0) holds the included module_title_view
        // layout, whose binding goes into slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"module_title_view"},
            new int[] {4},
            new int[] {com.garronor.privatedoctor.R.layout.module_title_view});
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final ModuleTitleViewBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @NonNull
    public final SimpleDraweeView sdv1;
    @NonNull
    public final SimpleDraweeView sdv2;
    @NonNull
    public final SimpleDraweeView sdv3;
    // variables
    @Nullable
    private WorkSiteHandler mHandler;
    @Nullable
    private Module mModule;
    /**
     * Replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final OnClickListener mCallback39;
    @Nullable
    private final OnClickListener mCallback37;
    @Nullable
    private final OnClickListener mCallback38;

    public LayoutWorksitePicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // The included layout's binding sits in slot 4; setContainedBinding registers it as a
        // child of this binding.
        this.mboundView0 = (ModuleTitleViewBinding) bindings[4];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        // Pictures occupy slots 1 to 3, and their order decides which list entry each one shows.
        this.sdv1 = (SimpleDraweeView) bindings[1];
        this.sdv1.setTag(null);
        this.sdv2 = (SimpleDraweeView) bindings[2];
        this.sdv2.setTag(null);
        this.sdv3 = (SimpleDraweeView) bindings[3];
        this.sdv3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback39 = new OnClickListener(this, 3);
        mCallback37 = new OnClickListener(this, 1);
        mCallback38 = new OnClickListener(this, 2);
        // Marks everything dirty here and in the included binding, so listeners are attached and
        // the pictures are set up even before any variable is supplied.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only ids 48 and 79 are accepted; any other id returns false.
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

    public void setHandler(@Nullable WorkSiteHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 only affects the included binding's handler; the click listeners read
            // mHandler at click time and need no rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Nullable
    public WorkSiteHandler getHandler() {
        return mHandler;
    }

    public void setModule(@Nullable Module Module) {
        this.mModule = Module;
        synchronized(this) {
            // Bit 0x2 triggers reading the item list again and refreshes all three pictures and
            // the included title.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean moduleItem2Visible = false;
        WorkSiteHandler handler = mHandler;
        boolean moduleItem0Visible = false;
        Module module = mModule;
        boolean moduleItem1Visible = false;
        ModuleItemList moduleItems = null;
        String moduleItem0LogoGetterInstanceGetFromListModuleItemsInteger0inModuleItemGetLogo = null;
        ModuleItem moduleItem2 = null;
        ModuleItem moduleItem1 = null;
        String moduleItem1LogoGetterInstanceGetFromListModuleItemsInteger1inModuleItemGetLogo = null;
        ModuleItem moduleItem0 = null;
        String moduleItem2LogoGetterInstanceGetFromListModuleItemsInteger2inModuleItemGetLogo = null;

        // Mask 0x6 matches a module change (0x2) or a full invalidation (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                if (module != null) {
                    // read module.items
                    moduleItems = module.getItems();
                }


                // getFromList returns null for an index past the end, so a list of two entries
                // yields moduleItem0 and moduleItem1 while moduleItem2 stays null.
                if (moduleItems != null) {
                    // read moduleItems.get(0)
                    moduleItem0 = getFromList(moduleItems, 0);
                    // read moduleItems.get(2)
                    moduleItem2 = getFromList(moduleItems, 2);
                    // read moduleItems.get(1)
                    moduleItem1 = getFromList(moduleItems, 1);
                }


                // a picture is shown only when its item exists
                moduleItem0Visible = moduleItem0 != null;
                moduleItem2Visible = moduleItem2 != null;
                moduleItem1Visible = moduleItem1 != null;

                // A missing entry leaves its logo null, and setThumbnail is then called with null
                // for that picture.
                if (moduleItem0 != null) {
                    // read moduleItem0.getLogo()
                    moduleItem0LogoGetterInstanceGetFromListModuleItemsInteger0inModuleItemGetLogo = moduleItem0.getLogo();
                }
                if (moduleItem2 != null) {
                    // read moduleItem2.getLogo()
                    moduleItem2LogoGetterInstanceGetFromListModuleItemsInteger2inModuleItemGetLogo = moduleItem2.getLogo();
                }
                if (moduleItem1 != null) {
                    // read moduleItem1.getLogo()
                    moduleItem1LogoGetterInstanceGetFromListModuleItemsInteger1inModuleItemGetLogo = moduleItem1.getLogo();
                }
        }
        // Mask 0x5 matches a handler change (0x1) or a full invalidation (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setHandler(handler);
        }
        // Visibility is set after each thumbnail in the same pass, so a picture without an entry
        // gets a null logo and is hidden together.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setModule(module);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.sdv1, moduleItem0LogoGetterInstanceGetFromListModuleItemsInteger0inModuleItemGetLogo);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setVisible(this.sdv1, moduleItem0Visible);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.sdv2, moduleItem1LogoGetterInstanceGetFromListModuleItemsInteger1inModuleItemGetLogo);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setVisible(this.sdv2, moduleItem1Visible);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.sdv3, moduleItem2LogoGetterInstanceGetFromListModuleItemsInteger2inModuleItemGetLogo);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setVisible(this.sdv3, moduleItem2Visible);
        }
        // Listeners are attached only on a full invalidation because the listener objects are
        // final; later handler or module changes reach them through the fields read at click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.sdv1.setOnClickListener(mCallback37);
            this.sdv2.setOnClickListener(mCallback38);
            this.sdv3.setOnClickListener(mCallback39);
        }
        // Runs the included binding's pending work in this same pass, so its title reflects the
        // module and handler just passed to it.
        executeBindingsOn(mboundView0);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Each case copies mHandler and mModule into locals and does nothing unless the handler,
        // the module and its item list are all non-null. Ids map to entries as 1 to 0, 2 to 1 and
        // 3 to 2; with a list shorter than the index, getFromList passes null to
        // onModuleItemClick.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                WorkSiteHandler handler = mHandler;
                // module
                Module module = mModule;
                // module.items != null
                boolean moduleItemsJavaLangObjectNull = false;
                // module != null
                boolean moduleJavaLangObjectNull = false;
                // module.items
                ModuleItemList moduleItems = null;



                // The checks use the local copies, so a field changed by another thread between
                // check and call cannot cause a null dereference.
                handlerJavaLangObjectNull = (handler) != (null);
                moduleJavaLangObjectNull = (module) != (null);
                if ((handlerJavaLangObjectNull) && (moduleJavaLangObjectNull)) {
                    moduleItems = module.getItems();
                    moduleItemsJavaLangObjectNull = (moduleItems) != (null);


                    if (moduleItemsJavaLangObjectNull) {


                        handler.onModuleItemClick(getFromList(moduleItems, 2));
                    }
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // module != null
                boolean moduleJavaLangObjectNull = false;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // module.items
                ModuleItemList moduleItems = null;
                // handler
                WorkSiteHandler handler = mHandler;
                // module
                Module module = mModule;
                // module.items != null
                boolean moduleItemsJavaLangObjectNull = false;



                moduleJavaLangObjectNull = (module) != (null);
                handlerJavaLangObjectNull = (handler) != (null);
                if ((handlerJavaLangObjectNull) && (moduleJavaLangObjectNull)) {
                    moduleItems = module.getItems();
                    moduleItemsJavaLangObjectNull = (moduleItems) != (null);


                    if (moduleItemsJavaLangObjectNull) {


                        handler.onModuleItemClick(getFromList(moduleItems, 0));
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // handler
                WorkSiteHandler handler = mHandler;
                // module
                Module module = mModule;
                // module.items != null
                boolean moduleItemsJavaLangObjectNull = false;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // module.items
                ModuleItemList moduleItems = null;
                // module != null
                boolean moduleJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                moduleJavaLangObjectNull = (module) != (null);
                if ((handlerJavaLangObjectNull) && (moduleJavaLangObjectNull)) {
                    moduleItems = module.getItems();
                    moduleItemsJavaLangObjectNull = (moduleItems) != (null);


                    if (moduleItemsJavaLangObjectNull) {


                        handler.onModuleItemClick(getFromList(moduleItems, 1));
                    }
                }
                break;
            }
        }
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner as this one.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes all three masks (0x6, 0x5 and 0x4), so the next pass rebinds the
                // pictures, the title and the listeners.
                mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated as well so its views are refreshed on the same pass.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included binding counts as pending for this one too.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    public static LayoutWorksitePicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutWorksitePicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutWorksitePicBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.layout_worksite_pic, root, attachToRoot, bindingComponent);
    }
    public static LayoutWorksitePicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutWorksitePicBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and routed through bind, so the tag check still applies.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.layout_worksite_pic, null, false), bindingComponent);
    }
    public static LayoutWorksitePicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutWorksitePicBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or a tag from another layout throws instead of binding the wrong view tree.
        if (!"layout/layout_worksite_pic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutWorksitePicBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): module
        flag 2 (0x4L): null
    flag mapping end*/
}
