/*
 * Binds the empty drug chest layout, a root LinearLayout holding one button, to a single
 * click-listener variable. setAddClickListener, or setVariable with id 4, stores the listener,
 * sets a dirty bit and asks for a rebind. executeBindings then installs on the button a reusable
 * OnClickListenerImpl that forwards to the stored listener, or clears the button's listener when
 * it is null. The static inflate and bind methods create the binding, and bind first checks the
 * root view's layout tag.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.garronor.privatedoctor.R;

public class YfLayoutDrugChestEmptyBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    @Nullable
    private android.view.View.OnClickListener mAddClickListener;
    private OnClickListenerImpl mAddClickListenerImpl;
    /**
     * Bit 0x1 means the listener changed and 0x2 means a full refresh; the constructor's
     * invalidateAll replaces the initial all-ones value with 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.Button yfBtnRecommend;

    public YfLayoutDrugChestEmptyBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        // The 0 reserves no observer slots, so nothing is observed and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.yfBtnRecommend = (android.widget.Button) bindings[1];
        this.yfBtnRecommend.setTag(null);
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
        // Only id 4, the id reported by setAddClickListener, is accepted; other ids return false
        // and change nothing.
        if (4 == variableId) {
            setAddClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAddClickListener(@Nullable android.view.View.OnClickListener AddClickListener) {
        this.mAddClickListener = AddClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getAddClickListener() {
        return mAddClickListener;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener addClickListener = mAddClickListener;
        android.view.View.OnClickListener addClickListenerJavaLangObjectNullAddClickListenerJavaLangObjectNullOnClickListenerImplAddClickListener = null;
        android.view.View.OnClickListener AddClickListenerYfBtnRecommendAndroidViewViewOnClickListener = null;

        // 0x3 covers both bits, so the listener is re-applied on a full refresh as well as after a
        // new listener is set.
        if ((dirtyFlags & 0x3L) != 0) {

                    addClickListenerJavaLangObjectNullAddClickListenerJavaLangObjectNullOnClickListenerImplAddClickListener = addClickListener;
                // A null listener skips the wrapper, leaving the local null so the button's click
                // listener is cleared.
                if(addClickListenerJavaLangObjectNullAddClickListenerJavaLangObjectNullOnClickListenerImplAddClickListener != null) {
                    // wrap addClickListener in the reusable listener stub
                    if (mAddClickListenerImpl == null) {
                        // The wrapper is created on first use and reused afterwards, so the button
                        // keeps one wrapper instance whose target is replaced on each rebind.
                        mAddClickListenerImpl = new OnClickListenerImpl();
                    }
                    AddClickListenerYfBtnRecommendAndroidViewViewOnClickListener = mAddClickListenerImpl.setValue(addClickListenerJavaLangObjectNullAddClickListenerJavaLangObjectNullOnClickListenerImplAddClickListener);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.yfBtnRecommend.setOnClickListener(AddClickListenerYfBtnRecommendAndroidViewViewOnClickListener);
        }
    }
    /**
     * Delegates clicks to whatever listener was last passed to setValue.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null target means callers never install a wrapper with nothing
            // to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view); 
        }
    }
    @NonNull
    public static YfLayoutDrugChestEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugChestEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds and tag-checks the result.
        return bind(inflater.inflate(R.layout.yf_layout_drug_chest_empty, null, false), bindingComponent);
    }
    
    @NonNull
    public static YfLayoutDrugChestEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugChestEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding for it, attaching to root
        // when attachToRoot is true.
        return android.databinding.DataBindingUtil.<YfLayoutDrugChestEmptyBinding>inflate(inflater, R.layout.yf_layout_drug_chest_empty, root, attachToRoot, bindingComponent);
    }
    
    @NonNull 
    public static YfLayoutDrugChestEmptyBinding bind(@NonNull android.view.View view) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull 
    public static YfLayoutDrugChestEmptyBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag this layout's binding expects; any other view, including one
        // with no tag, throws a RuntimeException naming the tag found.
        if (!"layout/yf_layout_drug_chest_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDrugChestEmptyBinding(bindingComponent, view);
    }
}
