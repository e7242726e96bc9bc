/*
 * Declares the views and the adapter variable of the drug chest layout, leaving setAdapter
 * abstract for the concrete binding. The constructor takes views the subclass has already found
 * and keeps them in public final fields; mAdapter is held here for subclasses to assign. The
 * static inflate and bind methods pass the layout id to DataBindingUtil or ViewDataBinding.bind,
 * which return the concrete binding, rather than checking a tag and calling a constructor
 * themselves.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.landelin.yifeng.R;
import com.landelin.yifeng.work.model.YFDrugChestBarAdapter;

public abstract class YfLayoutDrugChestBinding extends ViewDataBinding {

    /**
     * Nullable, unlike the other views; YfLayoutDrugChestBindingImpl finds it by its view id
     * rather than by a binding tag.
     */
    @Nullable
    public final LinearLayout yfDrugChestSubBar;

    @NonNull
    public final View yfLyBar;

    @NonNull
    public final TextView yfRecommend;

    @NonNull
    public final TextView yfRedTag;

    @NonNull
    public final TextView yfTvPrice;

    @NonNull
    public final TextView yfTvTips;

    @NonNull
    public final ViewSwitcher yfVsContent;

    /**
     * Protected so the subclass's setAdapter can store it; getAdapter only reads it back.
     */
    protected YFDrugChestBarAdapter mAdapter;

    /**
     * localFieldCount is the number of observed local fields; YfLayoutDrugChestBindingImpl passes
     * 1, for the adapter.
     */
    protected YfLayoutDrugChestBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , LinearLayout yfDrugChestSubBar
        , View yfLyBar
        , TextView yfRecommend
        , TextView yfRedTag
        , TextView yfTvPrice
        , TextView yfTvTips
        , ViewSwitcher yfVsContent
    ) {
        super(bindingComponent, root, localFieldCount);
        this.yfDrugChestSubBar = yfDrugChestSubBar;
        this.yfLyBar = yfLyBar;
        this.yfRecommend = yfRecommend;
        this.yfRedTag = yfRedTag;
        this.yfTvPrice = yfTvPrice;
        this.yfTvTips = yfTvTips;
        this.yfVsContent = yfVsContent;
    }
    public abstract void setAdapter(@Nullable YFDrugChestBarAdapter adapter);
    @Nullable
    public YFDrugChestBarAdapter getAdapter() {
        return mAdapter;
    }

    @NonNull
    public static YfLayoutDrugChestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugChestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (YfLayoutDrugChestBinding)DataBindingUtil.<YfLayoutDrugChestBinding>inflate(inflater, R.layout.yf_layout_drug_chest, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutDrugChestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugChestBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Also inflates without a parent and unattached, but through DataBindingUtil, so the
        // result is still looked up by layout id.
        return (YfLayoutDrugChestBinding)DataBindingUtil.<YfLayoutDrugChestBinding>inflate(inflater, R.layout.yf_layout_drug_chest, null, false, bindingComponent);
    }
    @NonNull
    public static YfLayoutDrugChestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutDrugChestBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Resolves the binding by layout id, so the view must be the root of the drug chest
        // layout.
        return (YfLayoutDrugChestBinding)bind(bindingComponent, view, R.layout.yf_layout_drug_chest);
    }
}
