/*
 * Binds a screen layout whose RecyclerView receives an adapter of the template activity's adapter
 * type and a vertical item spacing. It also exposes several container and text views as public
 * fields for callers to use directly. setAdapter stores the adapter, marks bit 0x1 and requests a
 * rebind. executeBindings then passes the adapter to YFViewBindingAdapter.setAdapter. The spacing
 * is read from the yf_space_line dimension and applied only on a full rebind.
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
import com.landelin.yifeng.ui.template.YFDrugTemplateActivity;

public class YfLayoutDrugTemplateBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id take binding indexes 3 to 7, while indexes 0 to 2 hold the root, the
        // FrameLayout and the RecyclerView, which are found through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.yf_ll_content, 3);
        sViewsWithIds.put(R.id.yf_ll_drug_content, 4);
        sViewsWithIds.put(com.garronor.privatedoctor.R.id.yf_tv_add_template, 5);
        sViewsWithIds.put(R.id.yf_tv_empty, 6);
        sViewsWithIds.put(R.id.yf_tv_net_ia, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    public final android.widget.LinearLayout yfLlContent;
    @NonNull
    public final android.widget.LinearLayout yfLlDrugContent;
    @NonNull
    public final android.support.v7.widget.RecyclerView yfRvList;
    @NonNull
    public final android.widget.TextView yfTvAddTemplate;
    @NonNull
    public final android.widget.TextView yfTvEmpty;
    @NonNull
    public final android.widget.TextView yfTvNetIa;
    // variables
    @Nullable
    private YFDrugTemplateActivity.YFDrugTemplateAdapter mAdapter;

    public YfLayoutDrugTemplateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots in all: three tagged views plus five id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.yfLlContent = (android.widget.LinearLayout) bindings[3];
        this.yfLlDrugContent = (android.widget.LinearLayout) bindings[4];
        this.yfRvList = (android.support.v7.widget.RecyclerView) bindings[2];
        // Only the tag-found views get their tag cleared, while id-mapped views keep theirs
        // untouched.
        this.yfRvList.setTag(null);
        this.yfTvAddTemplate = (android.widget.TextView) bindings[5];
        this.yfTvEmpty = (android.widget.TextView) bindings[6];
        this.yfTvNetIa = (android.widget.TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full rebind sets only 0x2, which still matches the 0x3 adapter check, so both
                // the adapter and the spacing are applied.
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
        // Only the adapter id is recognised, and any other id returns false.
        if (2 == variableId) {
            setAdapter((YFDrugTemplateActivity.YFDrugTemplateAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void setAdapter(@Nullable YFDrugTemplateActivity.YFDrugTemplateAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x1 alone re-runs the adapter binding but not the spacing, so swapping adapters
            // does not apply the spacing again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public YFDrugTemplateActivity.YFDrugTemplateAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets a setAdapter call made during binding queue
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YFDrugTemplateActivity.YFDrugTemplateAdapter adapter = mAdapter;

        if ((dirtyFlags & 0x3L) != 0) {

            // Runs for an adapter change or a full rebind, and a null adapter is passed through as
            // it is.
            com.landelin.yifeng.core.binding.YFViewBindingAdapter.setAdapter(this.yfRvList, adapter);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // getDimension returns the spacing in pixels as a float. It is applied only when bit
            // 0x2 is set, which the constructor's invalidateAll ensures for the first pass.
            com.landelin.yifeng.core.binding.YFViewBindingAdapter.setVerticalSpace(this.yfRvList, this.yfRvList.getResources().getDimension(R.dimen.yf_space_line));
        }
    }

    @NonNull
    public static YfLayoutDrugTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutDrugTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (YfLayoutDrugTemplateBinding) DataBindingUtil.inflate(inflater, com.garronor.privatedoctor.R.layout.yf_layout_drug_template, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static YfLayoutDrugTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutDrugTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_layout_drug_template, null, false), bindingComponent);
    }

    @NonNull
    public static YfLayoutDrugTemplateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfLayoutDrugTemplateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view tagged for any other layout throws rather than being mapped with these indexes.
        if (!"layout/yf_layout_drug_template_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutDrugTemplateBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no field change leads to a rebind.
        return false;
    }

    // dirty flags: 0x1L adapter, 0x2L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
