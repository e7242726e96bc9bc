/*
 * Binds an isLoading flag and a click listener to a footer row. While loading, the ProgressBar
 * shows and the TextView reads yf_loading_more; otherwise the bar is gone and the text reads
 * yf_no_more. The whole row receives the listener. Setters OR in their own dirty bit (0x1 for
 * loading, 0x2 for the listener) and request a rebind, invalidateAll sets 0x4, and executeBindings
 * updates only the views that a set bit covers.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.yifeng.BR;
import com.landelin.yifeng.R;

/**
 * Binds yf_layout_up_to_load_more. The footer of the drug lists: a spinner while loading, otherwise a no-more text.
 */
public class YfLayoutUpToLoadMoreBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.ProgressBar yfPbLoading;
    @NonNull
    public final android.widget.TextView yfTvLoading;
    /**
     * A primitive that starts false, so the first pass shows the no-more state until
     * setIsLoading(true) is called.
     */
    @Nullable
    private boolean mIsLoading;
    @Nullable
    private View.OnClickListener mClickListener;
    /**
     * Bits are 0x1 for isLoading, 0x2 for clickListener and 0x4 for a full invalidation; the
     * constructor replaces -1 with 0x4.
     */
    private long mDirtyFlags = -1L;

    public YfLayoutUpToLoadMoreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.yfPbLoading = (android.widget.ProgressBar) bindings[1];
        this.yfPbLoading.setTag(null);
        this.yfTvLoading = (android.widget.TextView) bindings[2];
        this.yfTvLoading.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        if (BR.isLoading == variableId) {
            // The value is cast to Boolean and unboxed, so a null or non-Boolean variable throws
            // instead of being stored.
            setIsLoading((Boolean) variable);
            return true;
        }
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setIsLoading(@Nullable boolean isLoading) {
        this.mIsLoading = isLoading;
        synchronized (this) {
            // The OR keeps any other pending bit, so a loading change and a listener change made
            // together are applied in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    @Nullable
    public boolean getIsLoading() {
        return mIsLoading;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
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
            mDirtyFlags = 0;
        }
        // The values are read after the flags are cleared, so the pass uses the latest values even
        // if several setters ran since the last pass.
        boolean isLoading = mIsLoading;
        View.OnClickListener clickListener = mClickListener;
        // 0x5 covers isLoading or a full invalidation. The first pass after invalidateAll (0x4)
        // hides the bar and sets yf_no_more, while setClickListener alone (0x2) skips this block.
        if ((dirtyFlags & 0x5L) != 0) {
            yfPbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            yfTvLoading.setText(isLoading ? R.string.yf_loading_more : R.string.yf_no_more);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The listener goes on the row itself, so a tap anywhere on the footer reaches it;
            // null removes it.
            mboundView0.setOnClickListener(clickListener);
        }
    }

    @NonNull
    public static YfLayoutUpToLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<YfLayoutUpToLoadMoreBinding>inflate(inflater, R.layout.yf_layout_up_to_load_more, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutUpToLoadMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutUpToLoadMoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws.
        if (!"layout/yf_layout_up_to_load_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutUpToLoadMoreBinding(bindingComponent, view);
    }
}
