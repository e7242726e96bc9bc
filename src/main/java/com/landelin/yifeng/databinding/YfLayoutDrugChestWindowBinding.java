/*
 * Binds the drug chest window layout: a root FrameLayout, a LinearLayout holding a RecyclerView,
 * and header and footer views. Its only variable is a touch listener (id 97) that executeBindings
 * puts on the root; a full refresh also reads the yf_space_line dimension and gives it to
 * YFViewBindingAdapter.setVerticalSpace for the list. setOnTouchListener stores the listener,
 * marks it dirty and asks for a rebind; inflate and bind create the binding after checking the
 * root's layout tag.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.landelin.yifeng.R;

public class YfLayoutDrugChestWindowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.yf_i_header, 3);
        sViewsWithIds.put(R.id.yf_i_footer, 4);
    }
    @NonNull
    private final android.widget.FrameLayout mRootLayout;
    @Nullable
    private android.view.View.OnTouchListener mOnTouchListener;
    /**
     * 0x1 marks a new touch listener and 0x2 a full refresh; the constructor's invalidateAll
     * replaces the initial all-ones value with 0x2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    public final android.view.View yfIFooter;
    @Nullable
    public final android.view.View yfIHeader;
    @NonNull
    public final android.widget.LinearLayout yfLyList;
    @NonNull
    public final android.support.v7.widget.RecyclerView yfRvList;

    public YfLayoutDrugChestWindowBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        // The 0 reserves no observer slots, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.yfIFooter = (android.view.View) bindings[4];
        this.yfIHeader = (android.view.View) bindings[3];
        this.yfLyList = (android.widget.LinearLayout) bindings[1];
        this.yfLyList.setTag(null);
        this.yfRvList = (android.support.v7.widget.RecyclerView) bindings[2];
        this.yfRvList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only id 97, the id setOnTouchListener reports, is accepted; other ids return false and
        // change nothing.
        if (97 == variableId) {
            setOnTouchListener((android.view.View.OnTouchListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnTouchListener(@Nullable android.view.View.OnTouchListener OnTouchListener) {
        this.mOnTouchListener = OnTouchListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnTouchListener getOnTouchListener() {
        return mOnTouchListener;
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
        // Clearing under the lock keeps bits set during the rest of this pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnTouchListener onTouchListener = mOnTouchListener;
        float yfRvListAndroidSupportV7WidgetRecyclerViewVerticalSpace = 0;

        // 0x3 covers both bits; a null listener clears the root's touch listener.
        if ((dirtyFlags & 0x3L) != 0) {

                    this.mRootLayout.setOnTouchListener(onTouchListener);
        }
        // The spacing is read and applied only on a full refresh, so setting a new touch listener
        // does not re-apply it; getDimension returns the size in pixels as a float.
        if ((dirtyFlags & 0x2L) != 0) {

                    // read R.dimen.yf_space_line
                    yfRvListAndroidSupportV7WidgetRecyclerViewVerticalSpace = yfRvList.getResources().getDimension(R.dimen.yf_space_line);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            com.landelin.yifeng.core.binding.YFViewBindingAdapter.setVerticalSpace(this.yfRvList, yfRvListAndroidSupportV7WidgetRecyclerViewVerticalSpace);
        }
    }
    @NonNull
    public static YfLayoutDrugChestWindowBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugChestWindowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds and tag-checks the result.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_layout_drug_chest_window, null, false), bindingComponent);
    }
    
    @NonNull
    public static YfLayoutDrugChestWindowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugChestWindowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding, attaching to root when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<YfLayoutDrugChestWindowBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.yf_layout_drug_chest_window, root, attachToRoot, bindingComponent);
    }
    
    @NonNull 
    public static YfLayoutDrugChestWindowBinding bind(@NonNull android.view.View view) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull 
    public static YfLayoutDrugChestWindowBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root without the exact layout tag, including one with no tag, throws a
        // RuntimeException naming the tag found.
        if (!"layout/yf_layout_drug_chest_window_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDrugChestWindowBinding(bindingComponent, view);
    }
}
