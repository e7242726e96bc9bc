/*
 * Binds a load-more footer whose LinearLayout root holds a progress bar and a text view, both
 * driven by one boolean. Setting the boolean through setHasMore or setVariable records a dirty bit
 * and requests a rebind. executeBindings then reads and clears the dirty bits under the object
 * lock. When the boolean or a full invalidation is pending, it either shows the spinner with a
 * loading message or hides it with a no-more message. Every static inflate and bind factory ends
 * in the constructor, reached only after the root's tag is checked.
 */
package com.landelin.zy.databinding;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landelin.zy.R;

public class ZyLayoutFormulasLoadMoreBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout zyLlLoadMore;
    @NonNull
    private final ProgressBar mboundView1;
    @NonNull
    private final TextView mboundView2;
    private boolean mHasMore;
    /**
     * Bit 1 marks a changed hasMore and bit 2 a full rebind. Starting at -1 leaves every bit set
     * until the constructor's invalidateAll narrows it to 2.
     */
    private long mDirtyFlags = -1L;

    public ZyLayoutFormulasLoadMoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the three tagged views into slots 0 to 2 of the returned array. Both lookup
        // tables are null, so no views are found by id and no included layouts are mapped.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView1 = (ProgressBar) bindings[1];
        // Each view's tag is cleared once the view has been captured into its field.
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.zyLlLoadMore = (LinearLayout) bindings[0];
        this.zyLlLoadMore.setTag(null);
        setRootTag(root);
        // Queues the first full bind, so the views show the default false state (spinner hidden,
        // no-more text) even if setHasMore is never called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only the one variable id tested here is handled; any other id returns false to tell the
     * caller it was not consumed. A null value for this id fails when it is unboxed to boolean.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (50 != variableId) {
            return false;
        }
        setHasMore((Boolean) variable);
        return true;
    }

    /**
     * The field is written outside the lock and only the dirty bit is set inside it; the views
     * change later, in executeBindings.
     */
    public void setHasMore(boolean hasMore) {
        this.mHasMore = hasMore;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    public boolean getHasMore() {
        return this.mHasMore;
    }

    protected void executeBindings() {
        long dirtyFlags;
        int progressBarMboundView1AndroidVisi = 0;
        String hasMoreMboundView2AndroidTextLoadingMoreMboundView2AndroidTextNoMore = null;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a setter that runs during the
            // pass sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean hasMore = this.mHasMore;
        // Mask 3 covers both the hasMore bit and the full-rebind bit, so either one refreshes both
        // views.
        if ((dirtyFlags & 3) != 0) {
            if ((dirtyFlags & 3) != 0) {
                if (hasMore) {
                    dirtyFlags |= 40;
                } else {
                    dirtyFlags |= 20;
                }
            }
            // Visibility stays 0 (View.VISIBLE) unless hasMore is false, which makes it 8
            // (View.GONE).
            if (!hasMore) {
                progressBarMboundView1AndroidVisi = 8;
            }
            // Example: hasMore true gives a visible spinner and the zy_loading_more string; false
            // gives a gone spinner and zy_no_more.
            if (hasMore) {
                hasMoreMboundView2AndroidTextLoadingMoreMboundView2AndroidTextNoMore = this.mboundView2.getResources().getString(R.string.zy_loading_more);
            } else {
                hasMoreMboundView2AndroidTextLoadingMoreMboundView2AndroidTextNoMore = this.mboundView2.getResources().getString(R.string.zy_no_more);
            }
        }
        if ((dirtyFlags & 3) != 0) {
            this.mboundView1.setVisibility(progressBarMboundView1AndroidVisi);
            TextViewBindingAdapter.setText(this.mboundView2, hasMoreMboundView2AndroidTextLoadingMoreMboundView2AndroidTextNoMore);
        }
    }

    @NonNull
    public static ZyLayoutFormulasLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutFormulasLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ZyLayoutFormulasLoadMoreBinding) DataBindingUtil.inflate(inflater, com.garronor.privatedoctor.R.layout.zy_layout_formulas_load_more, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ZyLayoutFormulasLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutFormulasLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then passes through bind so the tag
        // check still applies.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.zy_layout_formulas_load_more, null, false), bindingComponent);
    }

    @NonNull
    public static ZyLayoutFormulasLoadMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ZyLayoutFormulasLoadMoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root carrying this layout's tag; a view from another layout fails here
        // with a RuntimeException naming its tag.
        if ("layout/zy_layout_formulas_load_more_0".equals(view.getTag())) {
            return new ZyLayoutFormulasLoadMoreBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observable fields are tracked (the super constructor receives 0), so field changes never
     * trigger a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
