/*
 * Binds one image view, the layout's root, to a nullable BannerInfo so that the view shows the
 * banner's picture. setBanner stores the object, sets dirty bit 1 and requests a rebind, while
 * invalidateAll sets bit 2 instead. executeBindings later takes and clears the bits under the
 * lock. When either bit is set, it passes getPic(), or null when there is no banner, to
 * CommonBindingAdapter.setThumbnail. Each static inflate and bind method ends in the constructor,
 * which forces one full bind.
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
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class LayoutBannerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final SimpleDraweeView mboundView0;
    @Nullable
    private BannerInfo mBanner;
    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 2, the
     * full-refresh bit; bit 1 marks a newly set banner.
     */
    private long mDirtyFlags = -1L;

    public LayoutBannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects one view, index 0, from the root; with both lookup tables null, no extra ids
        // are resolved.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (SimpleDraweeView)bindings[0];
        // Clears the tag the layout put on the bound view, since the tag is only needed to locate
        // it.
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigned rather than OR-ed, so a pending bit 1 is dropped; nothing is lost because
            // mask 3 in executeBindings treats bits 1 and 2 alike.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 8 is accepted, and the value is cast, so a non-BannerInfo object throws
        // ClassCastException; any other id returns false and stores nothing.
        if(8 == variableId) {
            this.setBanner((BannerInfo)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setBanner(@Nullable BannerInfo Banner) {
        this.mBanner = Banner;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public BannerInfo getBanner() {
        return this.mBanner;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a setBanner call racing with this
            // bind sets a fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        BannerInfo mBanner = this.mBanner;
        String drawablePageTop = null;
        // Mask 3 is bit 1 or bit 2. For example, flags 2 after construction give 2 & 3 = 2, so
        // setThumbnail runs even before any banner is set, receiving null.
        long dirtyFlagsAnd1 = dirtyFlags & 3L;

        if(dirtyFlagsAnd1 != 0L) {
            if(mBanner != null) {
                drawablePageTop = mBanner.getPic();
            }
        }

        if(dirtyFlagsAnd1 != 0L) {
            CommonBindingAdapter.setThumbnail(this.mboundView0, drawablePageTop);
        }

    }

    @NonNull
    public static LayoutBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutBannerBinding)DataBindingUtil.inflate(inflater, R.layout.layout_banner, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_banner, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static LayoutBannerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBannerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's own tag; a view from another layout, or one already
        // bound whose tag was cleared to null, throws here.
        if(!"layout/layout_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new LayoutBannerBinding(bindingComponent, view);
        }
    }
}
