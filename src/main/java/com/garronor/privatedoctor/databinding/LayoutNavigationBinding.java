/*
 * Shows one Navigation entry as a logo image and a name text inside a LinearLayout. setNavigation,
 * or setVariable with the navigation id, stores the entry, sets bit 0x1 and asks for a rebind.
 * invalidateAll sets bit 0x2. executeBindings hands the logo to CommonBindingAdapter.setThumbnail
 * and the name to the text view whenever either bit is set. All access to the bits goes through
 * synchronized(this), and the constructor's closing invalidateAll guarantees one pass before any
 * entry is set.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

/** Binds the layout_navigation layout: a navigation cell's logo and name. */
public class LayoutNavigationBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final SimpleDraweeView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private Navigation mNavigation;
    /** 0x1: navigation, 0x2: full rebind. */
    private long mDirtyFlags = -1L;

    public LayoutNavigationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three tagged slots: 0 the root layout, 1 the image view and 2 the name view.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SimpleDraweeView) bindings[1];
        // Like the other two, the image view's binding tag is cleared after lookup.
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The first pass will pass null to both setters when no navigation has been given yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full rebind replaces whatever bits were pending. 0x2 still passes the 0x3 mask
            // alone.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids are refused with false, so setVariable reports whether this layout uses the
        // variable.
        if (BR.navigation == variableId) {
            setNavigation((Navigation) variable);
            return true;
        }
        return false;
    }

    public void setNavigation(@Nullable Navigation navigation) {
        // Stored before the lock is taken. Only the bit change is guarded.
        this.mNavigation = navigation;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.navigation);
        // Calls made before the scheduled pass share it, since their bits are ORed together.
        super.requestRebind();
    }

    @Nullable
    public Navigation getNavigation() {
        return mNavigation;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing in the same locked step as the read means a setter running during the view
            // updates triggers a new pass instead of having its bit lost.
            mDirtyFlags = 0;
        }
        Navigation navigation = mNavigation;
        // Either bit passes: 0x1 & 0x3 and 0x2 & 0x3 are both non-zero, while 0 skips the writes.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null navigation passes a null logo to setThumbnail, whatever that adapter does
            // with it.
            CommonBindingAdapter.setThumbnail(this.mboundView1, navigation != null ? navigation.getLogo() : null);
            // Also null when there is no navigation, which empties the name text.
            TextViewBindingAdapter.setText(this.mboundView2, navigation != null ? navigation.getName() : null);
        }
    }

    @NonNull
    public static LayoutNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_navigation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutNavigationBinding bind(@NonNull View view) {
        // Anything but this exact tag, null included, raises a RuntimeException naming the tag
        // found.
        if (!"layout/layout_navigation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutNavigationBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
