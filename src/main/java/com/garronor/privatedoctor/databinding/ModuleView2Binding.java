/*
 * Binds a layout that shows a title section plus up to three thumbnail images, one for each of the
 * first three items of a ModuleItemList. A tap on a thumbnail is forwarded to an
 * OnModuleItemClickListener together with the matching item. Each setter stores its value, sets
 * one bit in mDirtyFlags and asks for a rebind; executeBindings later takes and clears those bits
 * under the object lock and updates only the views tied to the bits that were set. The Module is
 * handed on to the included ModuleTitleViewBinding, whose pending work is folded into
 * invalidateAll, hasPendingBindings and executeBindings. Instances come from inflate or bind,
 * which require the root view to carry this layout's tag.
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
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.worksite.OnModuleItemClickListener;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

/**
 * Implements OnClickListener.Listener so the three click wrappers built in the constructor can
 * route taps into _internalCallbackOnClick, each under its own source id.
 */
public class ModuleView2Binding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout tabWorkSitePresentView;
    @NonNull
    public final SimpleDraweeView sdv1;
    @NonNull
    public final SimpleDraweeView sdv2;
    @NonNull
    public final SimpleDraweeView sdv3;
    @NonNull
    public final LinearLayout picLayout;
    @Nullable
    public final ModuleTitleViewBinding moduleTitleLayout;
    /**
     * Bits: 1 = the included title layout changed, 2 = listener, 4 = list, 8 = module, 16 = rebind
     * everything. The field starts at -1 (all bits set) until the constructor's invalidateAll
     * replaces it with 16.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ModuleItemList mList;
    @Nullable
    private OnModuleItemClickListener mListener;
    @Nullable
    private Module mModule;
    /**
     * Each wrapper carries a source id: mCallback22 has id 1 and serves sdv1 and item 0,
     * mCallback23 has id 2 and serves sdv2 and item 1, mCallback24 has id 3 and serves sdv3 and
     * item 2.
     */
    @Nullable
    private final View.OnClickListener mCallback23;
    @Nullable
    private final View.OnClickListener mCallback24;
    @Nullable
    private final View.OnClickListener mCallback22;

    public ModuleView2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields; field 0 is the included title binding,
        // whose change reports arrive in onFieldChange.
        super(bindingComponent, root, 1);
        // Walks the inflated tree to fill 6 slots: 0 is the root, 1 to 3 are the thumbnails, 4 is
        // the included title binding and 5 is pic_layout.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.moduleTitleLayout = (ModuleTitleViewBinding) bindings[4];
        // Registers the included binding as a child, so that this binding drives its rebinds.
        this.setContainedBinding(this.moduleTitleLayout);
        this.picLayout = (LinearLayout) bindings[5];
        this.sdv1 = (SimpleDraweeView) bindings[1];
        // Clears the binding tag the layout left on the view, once the view has been mapped into
        // its slot.
        this.sdv1.setTag((Object) null);
        this.sdv2 = (SimpleDraweeView) bindings[2];
        this.sdv2.setTag((Object) null);
        this.sdv3 = (SimpleDraweeView) bindings[3];
        this.sdv3.setTag((Object) null);
        this.tabWorkSitePresentView = (LinearLayout) bindings[0];
        this.tabWorkSitePresentView.setTag((Object) null);
        this.setRootTag(root);
        // The three listeners are created once here, but they are only attached to the views in a
        // pass where bit 16 is set.
        this.mCallback23 = new OnClickListener(this, 2);
        this.mCallback24 = new OnClickListener(this, 3);
        this.mCallback22 = new OnClickListener(this, 1);
        // Schedules the first full bind, so the views get filled even if no setter is ever called.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 16 instead of OR-ing it in: bit 16 on its own satisfies every mask that
            // executeBindings tests (16, 20 and 24).
            this.mDirtyFlags = 16L;
        }

        // Invalidates the included title layout as well, so a full rebind reaches both levels.
        this.moduleTitleLayout.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // A pending change in the included title layout also counts as pending work for this
        // binding.
        if (this.moduleTitleLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Routes a variable id to its typed setter: 69 goes to the listener, 68 to the list and 79 to
     * the module. Any other id returns false, so the caller learns this layout has no such
     * variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (69 == variableId) {
            this.setListener((OnModuleItemClickListener) variable);
        } else if (68 == variableId) {
            this.setList((ModuleItemList) variable);
        } else if (79 == variableId) {
            this.setModule((Module) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Bit 2 is not part of any mask that executeBindings tests, because _internalCallbackOnClick
     * reads mListener at the moment of each tap. A new listener therefore takes effect on the next
     * tap without any view being updated.
     */
    public void setListener(@Nullable OnModuleItemClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Nullable
    public OnModuleItemClickListener getListener() {
        return this.mListener;
    }

    /**
     * Bit 4 falls under mask 20, so the next bind recomputes the visibility and image of all three
     * thumbnails.
     */
    public void setList(@Nullable ModuleItemList List) {
        this.mList = List;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Nullable
    public ModuleItemList getList() {
        return this.mList;
    }

    /**
     * Bit 8 falls under mask 24, so the next bind hands the Module to the included title layout.
     */
    public void setModule(@Nullable Module Module) {
        this.mModule = Module;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(79);
        super.requestRebind();
    }

    @Nullable
    public Module getModule() {
        return this.mModule;
    }

    /**
     * Only local field 0, the included title binding, is observed; any other id reports that
     * nothing changed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeModuleTitleLayout((ModuleTitleViewBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 sets bit 1 and reports the change; other field ids from the child are ignored.
     */
    private boolean onChangeModuleTitleLayout(ModuleTitleViewBinding ModuleTitleLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Passes the lifecycle owner on to the included binding, so both levels observe under the same
     * owner.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.moduleTitleLayout.setLifecycleOwner(lifecycleOwner);
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        String icon1Url = null;
        int icon1Visibility = 0;
        int icon2Visibility = 0;
        int icon3Visibility = 0;
        String icon2Url = null;
        String icon3Url = null;
        // Copies the flags and clears them in one locked step, so a setter that runs during the
        // bind sets fresh bits and causes another pass instead of having its change lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        OnModuleItemClickListener listener = this.mListener;
        ModuleItemList list = this.mList;
        Module module = this.mModule;
        // 20 is the list bit 4 plus the full-rebind bit 16.
        long dirtyFlagsMask = dirtyFlags & 20L;
        if (dirtyFlagsMask != 0L) {
            ModuleItem item1 = null;
            ModuleItem item0 = null;
            ModuleItem item2 = null;
            boolean item1NullInt1 = false;
            boolean item0NullInt0 = false;
            boolean item2NullInt2 = false;
            // getFromList returns null for an index past the end of the list; a two-item list, for
            // example, leaves item2 null.
            if (list != null) {
                item1 = getFromList(list, 1);
                item0 = getFromList(list, 0);
                item2 = getFromList(list, 2);
            }

            if (item1 != null) {
                icon2Url = item1.getLogo();
            }

            item1NullInt1 = item1 != null;
            item0NullInt0 = item0 != null;
            item2NullInt2 = item2 != null;
            if (dirtyFlagsMask != 0L) {
                if (item1NullInt1) {
                    dirtyFlags |= 1024L;
                } else {
                    dirtyFlags |= 512L;
                }
            }

            if ((dirtyFlags & 20L) != 0L) {
                if (item0NullInt0) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }

            if ((dirtyFlags & 20L) != 0L) {
                if (item2NullInt2) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            if (item0 != null) {
                icon1Url = item0.getLogo();
            }

            if (item2 != null) {
                icon3Url = item2.getLogo();
            }

            // Example: with a two-item list, sdv1 and sdv2 become VISIBLE with their logos and
            // sdv3 becomes GONE; with a null list all three become GONE.
            icon2Visibility = item1NullInt1 ? View.VISIBLE : View.GONE;
            icon1Visibility = item0NullInt0 ? View.VISIBLE : View.GONE;
            icon3Visibility = item2NullInt2 ? View.VISIBLE : View.GONE;
        }

        // 24 is the module bit 8 plus bit 16; a null Module is passed through to the title layout
        // as is.
        if ((dirtyFlags & 24L) != 0L) {
            this.moduleTitleLayout.setModule(module);
        }

        // Runs only in a full rebind, that is after construction or after a later invalidateAll.
        if ((dirtyFlags & 16L) != 0L) {
            this.sdv1.setOnClickListener(this.mCallback22);
            this.sdv2.setOnClickListener(this.mCallback23);
            this.sdv3.setOnClickListener(this.mCallback24);
        }

        // A missing item gives its thumbnail both GONE and a null URL in setThumbnail.
        if ((dirtyFlags & 20L) != 0L) {
            this.sdv1.setVisibility(icon1Visibility);
            CommonBindingAdapter.setThumbnail(this.sdv1, icon1Url);
            this.sdv2.setVisibility(icon2Visibility);
            CommonBindingAdapter.setThumbnail(this.sdv2, icon2Url);
            this.sdv3.setVisibility(icon3Visibility);
            CommonBindingAdapter.setThumbnail(this.sdv3, icon3Url);
        }

        // Runs on every pass, after the Module has been handed over, so the title layout applies
        // it in the same frame.
        executeBindingsOn(this.moduleTitleLayout);
    }

    /**
     * The source id comes from the wrapper built in the constructor. Nothing happens if the
     * listener or the list is null at tap time. If the list is shorter than the index, getFromList
     * yields null and that null is what onItemClick receives.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        OnModuleItemClickListener listener;
        ModuleItemList list;
        switch (sourceId) {
            case 1:
                listener = this.mListener;
                list = this.mList;
                if (listener != null ? true : false) {
                    if (list != null ? true : false) {
                        listener.onItemClick(getFromList(list, 0));
                    }
                }
                break;
            case 2:
                listener = this.mListener;
                list = this.mList;
                if (listener != null ? true : false) {
                    if (list != null ? true : false) {
                        listener.onItemClick(getFromList(list, 1));
                    }
                }
                break;
            case 3:
                listener = this.mListener;
                list = this.mList;
                if (listener != null ? true : false) {
                    if (list != null ? true : false) {
                        listener.onItemClick(getFromList(list, 2));
                    }
                }
        }

    }

    @NonNull
    public static ModuleView2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ModuleView2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates module_view_2, attaches it to root only when attachToRoot is
        // true, and returns its binding.
        return (ModuleView2Binding) DataBindingUtil.<ModuleView2Binding>inflate(inflater, R.layout.module_view_2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ModuleView2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ModuleView2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, and then binds the
        // result through the tag check in bind.
        return bind(inflater.inflate(R.layout.module_view_2, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ModuleView2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ModuleView2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/module_view_2_0; any other view raises a
        // RuntimeException whose message includes the tag it actually found.
        if (!"layout/module_view_2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ModuleView2Binding(bindingComponent, view);
        }
    }

    static {
        // The size 6 matches the slot count that the constructor passes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"module_title_view"}, new int[]{4}, new int[]{R.layout.module_title_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pic_layout, 5);
    }
}
