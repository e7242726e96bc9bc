/*
 * Binds a layout made of a LinearLayout root, three TextViews and a RecyclerView to three
 * variables: an enable flag, a click listener and a RecyclerView adapter. Each setter stores its
 * value, raises one bit in mDirtyFlags and requests a rebind. executeBindings then copies and
 * clears those bits and pushes only the affected values into the views. The static inflate and
 * bind methods create instances, and bind rejects any root whose tag belongs to another layout.
 * Bit 0x8 marks a full pass, which makes every block of executeBindings run.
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

import com.landelin.yifeng.R;

public class YfLayoutDrugDiagnosisBinding extends ViewDataBinding {
    
            
        
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        /**
         * Only yf_tv_title is located by resource id, at slot 4 of the five-slot array built in
         * the constructor; the other views are found through their binding tags.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
            sIncludes = null;
                            sViewsWithIds = new SparseIntArray();
                    sViewsWithIds.put(R.id.yf_tv_title, 4);
            }
        // views
        @NonNull
        private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    public final android.support.v7.widget.RecyclerView yfRvDiagnosis;
    @NonNull
    public final android.widget.TextView yfTvDiagnosis;
    @NonNull
    public final android.widget.TextView yfTvTitle;
    // variables
    @Nullable
    private boolean mEnable;
    @Nullable
    private android.view.View.OnClickListener mDiagnosisClickListener;
    @Nullable
    private android.support.v7.widget.RecyclerView.Adapter mAdapter;
    // listeners
    private OnClickListenerImpl mDiagnosisClickListenerOnClickAndroidViewViewOnClickListener;

    /**
     * Passing 0 to super means no observable fields are tracked, which is why onFieldChange always
     * returns false.
     */
    public YfLayoutDrugDiagnosisBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.yfRvDiagnosis = (android.support.v7.widget.RecyclerView) bindings[3];
        this.yfRvDiagnosis.setTag(null);
        this.yfTvDiagnosis = (android.widget.TextView) bindings[2];
        this.yfTvDiagnosis.setTag(null);
        // This view comes from sViewsWithIds rather than a tag, so its tag is not cleared like the
        // others.
        this.yfTvTitle = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Schedules the first bind, so the views get their initial state before any setter is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags, which also drops the all-ones starting value.
                // 0x8 alone is enough because every mask tested in executeBindings (0x9, 0xa, 0xc,
                // 0x8) contains it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed, including 0x8 alone after invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 43, 27 and 2 route to the three setters. Any other id changes nothing and returns
        // false.
        if (43 == variableId) {
            setEnable((boolean) variable);
        }
        else if (27 == variableId) {
            setDiagnosisClickListener((android.view.View.OnClickListener) variable);
        }
        else if (2 == variableId) {
            setAdapter((android.support.v7.widget.RecyclerView.Adapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEnable(boolean Enable) {
        this.mEnable = Enable;
        synchronized(this) {
            // The lock guards only mDirtyFlags; the value field is written before the lock is
            // taken.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public boolean getEnable() {
        return this.mEnable;
    }
    public void setDiagnosisClickListener(@Nullable android.view.View.OnClickListener DiagnosisClickListener) {
        this.mDiagnosisClickListener = DiagnosisClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getDiagnosisClickListener() {
        return this.mDiagnosisClickListener;
    }
    public void setAdapter(@Nullable android.support.v7.widget.RecyclerView.Adapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public android.support.v7.widget.RecyclerView.Adapter getAdapter() {
        return this.mAdapter;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter called while the views are being
        // updated raises its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean enable = mEnable;
        android.view.View.OnClickListener diagnosisClickListener = mDiagnosisClickListener;
        int enableViewVISIBLEViewGONE = 0;
        OnClickListenerImpl diagnosisClickListenerOnClickAndroidViewViewOnClickListener = null;
        android.support.v7.widget.RecyclerView.Adapter adapter = mAdapter;
        float yfRvDiagnosisGetDimensionYfSpaceLine = 0f;

        // Mask 0x9 means a changed enable or a full pass. true maps to VISIBLE and false to GONE.
        if ((dirtyFlags & 0x9L) != 0) {
                if((dirtyFlags & 0x9L) != 0) {
                        if(enable) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                }


                    // read enable ? View.VISIBLE : View.GONE
                enableViewVISIBLEViewGONE = ((enable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // With a null listener the local stays null, so the later setOnClickListener call removes
        // the handler. Otherwise one OnClickListenerImpl is created on first use and reused, with
        // only its delegate swapped.
        if ((dirtyFlags & 0xaL) != 0) {

                    if (diagnosisClickListener != null) {
                        // read diagnosisClickListener::onClick
                        diagnosisClickListenerOnClickAndroidViewViewOnClickListener = (((mDiagnosisClickListenerOnClickAndroidViewViewOnClickListener == null) ? (mDiagnosisClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDiagnosisClickListenerOnClickAndroidViewViewOnClickListener).setValue(diagnosisClickListener));
                    }
            }
        // One enable value drives both the root's enabled state, through YFViewBindingAdapter, and
        // the visibility of mboundView1.
        if ((dirtyFlags & 0x9L) != 0) {

                com.landelin.yifeng.core.binding.YFViewBindingAdapter.setEnable(this.mboundView0, enable);
                this.mboundView1.setVisibility(enableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

                com.landelin.yifeng.core.binding.YFViewBindingAdapter.setAdapter(this.yfRvDiagnosis, adapter);
            }
        // No setter raises 0x8, so the top spacing from the yf_space_line dimension is applied
        // only on the first pass or after invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

                yfRvDiagnosisGetDimensionYfSpaceLine = this.yfRvDiagnosis.getResources().getDimension(R.dimen.yf_space_line);
                com.landelin.yifeng.core.binding.YFViewBindingAdapter.setTopSpace(this.yfRvDiagnosis, yfRvDiagnosisGetDimensionYfSpaceLine);
            }
        if ((dirtyFlags & 0xaL) != 0) {

                this.yfTvDiagnosis.setOnClickListener(diagnosisClickListenerOnClickAndroidViewViewOnClickListener);
            }
    }

    @NonNull
    public static YfLayoutDrugDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (YfLayoutDrugDiagnosisBinding) DataBindingUtil.inflate(inflater, com.garronor.privatedoctor.R.layout.yf_layout_drug_diagnosis, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutDrugDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check applies here too.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_layout_drug_diagnosis, null, false), bindingComponent);
    }
    @NonNull
    public static YfLayoutDrugDiagnosisBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugDiagnosisBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, throws before any field is assigned.
        if (!"layout/yf_layout_drug_diagnosis_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDrugDiagnosisBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the listener to forward to; the wrapper itself is what gets installed on the view.
         */
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null delegate lets a caller pass the result straight to
            // setOnClickListener to clear it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Dereferences the delegate without a check; executeBindings only calls setValue with
            // a non-null listener.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): enable
        flag 1 (0x2L): diagnosisClickListener
        flag 2 (0x4L): adapter
        flag 3 (0x8L): null
        flag 4 (0x10L): enable ? View.VISIBLE : View.GONE, false
        flag 5 (0x20L): enable ? View.VISIBLE : View.GONE, true
    flag mapping end*/
}
