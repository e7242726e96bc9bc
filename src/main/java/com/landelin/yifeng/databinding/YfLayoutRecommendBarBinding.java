/*
 * Binds the recommend bar. Its only variable is a click listener, which is wrapped in a reusable
 * OnClickListenerImpl and set on the recommend text view. setOnRecommendClickListener stores the
 * listener, sets bit 0x1 and requests a rebind, and executeBindings then takes and clears the
 * flags, refreshes the wrapper and assigns it. The tips and freight fee views get no bound values
 * and are only exposed as fields, found by their ids.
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
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.yifeng.widget.YFRecommendBar;

public class YfLayoutRecommendBarBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These two views have ids but no bound expressions, so mapBindings is told to put the
        // yf_tv_tips view in slot 2 and the yv_tv_freight_fee view in slot 3 of the four-slot
        // array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.yf_tv_tips, 2);
        sViewsWithIds.put(R.id.yv_tv_freight_fee, 3);
    }
    // views
    @NonNull
    private final YFRecommendBar mboundView0;
    @NonNull
    public final TextView yfTvRecommend;
    @NonNull
    public final TextView yfTvTips;
    @NonNull
    public final TextView yvTvFreightFee;
    // variables
    @Nullable
    private View.OnClickListener mOnRecommendClickListener;
    // listeners
    private OnClickListenerImpl mOnRecommendClickListenerOnClickAndroidViewViewOnClickListener;
    // 0x1: onRecommendClickListener changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public YfLayoutRecommendBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (YFRecommendBar) bindings[0];
        this.mboundView0.setTag(null);
        this.yfTvRecommend = (TextView) bindings[1];
        this.yfTvRecommend.setTag(null);
        // Unlike slots 0 and 1, the views found by id keep their tags untouched.
        this.yfTvTips = (TextView) bindings[2];
        this.yvTvFreightFee = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind, and both it and the listener bit 0x1 fall inside
                // the 0x3 mask, so either one reassigns the click listener.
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
        // Only id 94 belongs here; any other id returns false, and a value of the wrong type makes
        // the cast throw ClassCastException.
        if (94 == variableId) {
            setOnRecommendClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnRecommendClickListener(@Nullable View.OnClickListener OnRecommendClickListener) {
        this.mOnRecommendClickListener = OnRecommendClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnRecommendClickListener() {
        return mOnRecommendClickListener;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags together under the lock lets a listener set during this
            // pass schedule its own later pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onRecommendClickListener = mOnRecommendClickListener;
        OnClickListenerImpl onRecommendClickListenerOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {




                // A null listener yields a null wrapper, which clears the click listener on
                // yfTvRecommend instead of leaving the old one in place.
                if (onRecommendClickListener == null) {
                    onRecommendClickListenerOnClickAndroidViewViewOnClickListener = null;
                } else {
                    // The wrapper is created once and kept in a field, so later rebinds only swap
                    // its target instead of allocating a new listener.
                    onRecommendClickListenerOnClickAndroidViewViewOnClickListener = mOnRecommendClickListenerOnClickAndroidViewViewOnClickListener;
                    if (onRecommendClickListenerOnClickAndroidViewViewOnClickListener == null) {
                        onRecommendClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        mOnRecommendClickListenerOnClickAndroidViewViewOnClickListener = onRecommendClickListenerOnClickAndroidViewViewOnClickListener;
                    }
                    // setValue stores the new listener and returns the wrapper itself, since this
                    // branch runs only for a non-null listener.
                    onRecommendClickListenerOnClickAndroidViewViewOnClickListener = onRecommendClickListenerOnClickAndroidViewViewOnClickListener.setValue(onRecommendClickListener);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.yfTvRecommend.setOnClickListener(onRecommendClickListenerOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The listener that clicks are forwarded to, replaced in place on every rebind with a
         * non-null listener.
         */
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null target lets the caller clear the view's listener in one
            // expression.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click unchanged; the binding calls setValue only with a non-null
            // listener before attaching this wrapper.
            this.value.onClick(arg0); 
        }
    }
    @NonNull
    public static YfLayoutRecommendBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutRecommendBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates into root, attaching only when attachToRoot is true,
        // and the cast holds only while this layout maps to this class.
        return (YfLayoutRecommendBarBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.landelin.yifeng.R.layout.yf_layout_recommend_bar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutRecommendBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutRecommendBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the detached view.
        return bind(inflater.inflate(com.landelin.yifeng.R.layout.yf_layout_recommend_bar, null, false), bindingComponent);
    }
    @NonNull
    public static YfLayoutRecommendBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutRecommendBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag is not exactly this layout's marker string, including a null tag,
        // throws a RuntimeException naming the tag found.
        if (!"layout/yf_layout_recommend_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutRecommendBarBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (0 is passed to super), so this always reports no
        // change.
        return false;
    }
}
