/*
 * Binds the template-add screen, whose only variable is a click listener shared by the template
 * input, the add-more row and the add-now text. setClickListener stores the listener, sets bit 1
 * and requests a rebind. executeBindings wraps a non-null listener in one reused
 * OnClickListenerImpl and sets that same wrapper on all three views; when the listener is null it
 * sets null on them instead. The full-invalidate bit 2, set by invalidateAll and so present on the
 * first pass, also applies line spacing to the drug RecyclerView.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.binding.YFViewBindingAdapter;

public class YfActivityTemplateAddBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText yfEtTemplateInput;
    @NonNull
    public final LinearLayout yfLlAddMore;
    @NonNull
    public final LinearLayout yfLlDrugEmpty;
    @NonNull
    public final RecyclerView yfRvDrugList;
    @NonNull
    public final TextView yfTvAddNow;
    /**
     * Bits: 1 means the click listener changed, 2 means full invalidate. Every read and write of
     * it is wrapped in synchronized(this).
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private View.OnClickListener mClickListener;
    /**
     * Wrapper created for the first non-null listener and reused afterward; setValue changes what
     * it forwards to.
     */
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;

    public YfActivityTemplateAddBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields, so onFieldChange has nothing to track.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Six slots: tagged views 0 to 4 by their tag, and the empty-state layout in slot 5 by id.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.yfEtTemplateInput = (EditText) bindings[1];
        this.yfEtTemplateInput.setTag((Object) null);
        this.yfLlAddMore = (LinearLayout) bindings[4];
        this.yfLlAddMore.setTag((Object) null);
        // Found by id, so it has no binding tag to clear.
        this.yfLlDrugEmpty = (LinearLayout) bindings[5];
        this.yfRvDrugList = (RecyclerView) bindings[2];
        this.yfRvDrugList.setTag((Object) null);
        this.yfTvAddNow = (TextView) bindings[3];
        this.yfTvAddNow.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 2; both checks in executeBindings include it, so a full pass sets both
            // the listeners and the spacing.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 17 is the only variable, and other ids return false. A value that is not a
        // View.OnClickListener throws ClassCastException.
        if (17 == variableId) {
            this.setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return this.mClickListener;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        View.OnClickListener clickListener = this.mClickListener;
        OnClickListenerImpl clickListenerOnEtTemplateInputJavaLangObjectNullAndroidViewViewOnClick = null;
        // 3 = 1|2. The null check matters only when this pass will rewire the listeners; otherwise
        // the value is not read.
        boolean clickListenerNotNull = (dirtyFlags & 3L) != 0L ? clickListener != null : false;
        if ((dirtyFlags & 3L) != 0L) {
            // For a null listener the wrapper is not used, and the views below get null, which
            // removes their click handling.
            if (clickListenerNotNull) {
                if (this.mClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    this.mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }

                // setValue returns the wrapper itself here, because clickListener is non-null.
                clickListenerOnEtTemplateInputJavaLangObjectNullAndroidViewViewOnClick = this.mClickListenerOnClickAndroidViewViewOnClickListener.setValue(clickListener);
            }

            // All three views share one wrapper, so a later listener only needs a new setValue.
            this.yfEtTemplateInput.setOnClickListener(clickListenerOnEtTemplateInputJavaLangObjectNullAndroidViewViewOnClick);
            this.yfLlAddMore.setOnClickListener(clickListenerOnEtTemplateInputJavaLangObjectNullAndroidViewViewOnClick);
            this.yfTvAddNow.setOnClickListener(clickListenerOnEtTemplateInputJavaLangObjectNullAndroidViewViewOnClick);
        }

        // The spacing comes from a dimension resource and is set only on a full invalidate. For
        // example, setClickListener alone gives flags 1: 1 & 3 rewires the clicks, while 1 & 2 = 0
        // skips the spacing.
        if ((dirtyFlags & 2L) != 0L) {
            YFViewBindingAdapter.setVerticalSpace(this.yfRvDrugList, this.yfRvDrugList.getResources().getDimension(R.dimen.yf_space_line));
        }

    }

    @NonNull
    public static YfActivityTemplateAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityTemplateAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (YfActivityTemplateAddBinding) DataBindingUtil.inflate(inflater, com.garronor.privatedoctor.R.layout.yf_activity_template_add, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static YfActivityTemplateAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityTemplateAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_activity_template_add, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static YfActivityTemplateAddBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityTemplateAddBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this literal, and the exception shows the tag it
        // found.
        if (!"layout/yf_activity_template_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new YfActivityTemplateAddBinding(bindingComponent, view);
        }
    }

    /**
     * No observable fields are registered, so no field change ever triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the empty-state layout is found by id, in slot 5.
        sViewsWithIds.put(R.id.yf_ll_drug_empty, 5);
    }

    /**
     * Forwards clicks to the listener last passed to setValue. executeBindings attaches the
     * wrapper to views only after a non-null setValue, so onClick always has a target when it is
     * reached from those views.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private View.OnClickListener value;

        public OnClickListenerImpl() {
        }

        public YfActivityTemplateAddBinding.OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            // Returns null for a null listener, so the caller clears the views' listener instead
            // of attaching a wrapper that has nothing to call.
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
