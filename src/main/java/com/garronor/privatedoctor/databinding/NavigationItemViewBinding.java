/*
 * Binds one navigation entry, driven by a single NavigationModel: a name text, an icon and a
 * message red dot inside a LinearLayout root. setNavigation stores the model, sets flag 0x1 and
 * requests a rebind, while invalidateAll sets 0x2. executeBindings snapshots and clears the flags
 * under the lock. It then shows the dot only when isShowMsgDot is true and sets the name text. The
 * icon is exposed as a field but is not set by this class. The static inflate and bind methods
 * build the binding from navigation_item_view.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.NavigationModel;
import com.garronor.privatedoctor.R;

public class NavigationItemViewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views found by id rather than by binding tag. Here that is only the icon, at index 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set at the start, so a bind is pending. Bit 0x1 marks a changed model and 0x2
     * marks invalidate-all.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView ivMessageRedDot;
    @NonNull
    public final SimpleDraweeView ivNavigationIco;
    @NonNull
    public final LinearLayout llNavigationRoot;
    @Nullable
    private NavigationModel mNavigation;
    @NonNull
    public final TextView tvNavigationName;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_navigation_ico, 3);
    }

    public NavigationItemViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four views at indexes 0 to 3. The icon comes from the id map, so unlike the tagged views
        // its tag is not cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivMessageRedDot = (ImageView) bindings[1];
        this.ivMessageRedDot.setTag(null);
        this.ivNavigationIco = (SimpleDraweeView) bindings[3];
        this.llNavigationRoot = (LinearLayout) bindings[0];
        this.llNavigationRoot.setTag(null);
        this.tvNavigationName = (TextView) bindings[2];
        this.tvNavigationName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 is enough because every branch in executeBindings tests the mask 0x3.
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 84 is handled; anything else returns false.
        switch (variableId) {
            case 84:
                setNavigation((NavigationModel) variable);
                return true;
        }
        return false;
    }

    public void setNavigation(@Nullable NavigationModel navigation) {
        this.mNavigation = navigation;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Setting the same model again still marks 0x1 and re-applies the dot and the name.
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Nullable
    public NavigationModel getNavigation() {
        return this.mNavigation;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field triggers a rebind; only setNavigation and invalidateAll do.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and reset under the setters' lock, so a setNavigation that runs
            // mid-bind queues another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean navigationModelIsShowMsgDot = false;
        int ivMessageRedDotAndroidVisibilityVISIB = 0;
        String navigationName = null;
        NavigationModel navigation = this.mNavigation;

        // A null model leaves the defaults: false, which hides the dot, and a null name.
        if ((dirtyFlags & 0x3L) != 0) {


            if (navigation != null) {
                navigationModelIsShowMsgDot = navigation.isShowMsgDot();
                navigationName = navigation.getName();
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (navigationModelIsShowMsgDot) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // GONE rather than INVISIBLE, so the hidden dot takes no space in the row. Example:
            // isShowMsgDot true gives VISIBLE, while false or a null model gives GONE.
            ivMessageRedDotAndroidVisibilityVISIB = navigationModelIsShowMsgDot ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.ivMessageRedDot.setVisibility(ivMessageRedDotAndroidVisibilityVISIB);
            // The dot and the name are updated together whenever 0x1 or 0x2 was pending, since
            // both depend on the same model.
            TextViewBindingAdapter.setText(this.tvNavigationName, navigationName);
        }
    }

    @NonNull
    public static NavigationItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NavigationItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NavigationItemViewBinding) DataBindingUtil.inflate(inflater, R.layout.navigation_item_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static NavigationItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NavigationItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the root tag.
        return bind(inflater.inflate(R.layout.navigation_item_view, null, false), bindingComponent);
    }

    @NonNull
    public static NavigationItemViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NavigationItemViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException for any view not inflated from navigation_item_view.
        if (!"layout/navigation_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NavigationItemViewBinding(bindingComponent, view);
    }
}
