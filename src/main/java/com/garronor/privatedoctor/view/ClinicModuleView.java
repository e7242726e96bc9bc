/*
 * Shows the items of a Module as a RecyclerView list, with each row inflated from module_item_view
 * and filled through data binding. setModule swaps in a new module and refreshes the one shared
 * adapter; until a module is set, the list reports zero items. A row click goes from the holder's
 * click listener to the adapter's ViewHolderCallback. That callback records a tracking event
 * carrying the item's name, then routes to the item's URL.
 */
package com.garronor.privatedoctor.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.model.view.worksite.Module;
import com.garronor.doctor.provider.model.view.worksite.ModuleItem;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.core.support.ViewHolderCallback;
import com.garronor.privatedoctor.util.ZhugeIOUtils;

public class ClinicModuleView extends RecyclerView {

    private LayoutInflater mLayoutInflater;

    private Module mModule;

    private ClinicModuleAdapter mAdapter;

    public ClinicModuleView(Context context) {
        this(context, null, 0);
    }

    public ClinicModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClinicModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Initialize current view.
     * @param context A Context of the view.
     */
    private void initialize(Context context) {
        // Kept so that onCreateViewHolder can inflate each row without looking the inflater up
        // again.
        mLayoutInflater = LayoutInflater.from(context);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With nested scrolling off, a scrolling parent keeps handling the scroll while this list
        // only lays out its rows.
        setNestedScrollingEnabled(false);
        LayoutManager layoutManager = getLayoutManager();
        // A layout manager exists here only if one was set during construction; when none exists,
        // auto-measure is left untouched.
        if (layoutManager != null) {
            layoutManager.setAutoMeasureEnabled(true);
        }
        // The adapter is created once; setModule only notifies it, so it always reads the current
        // mModule.
        mAdapter = new ClinicModuleAdapter();
        setAdapter(mAdapter);
    }

    /**
     * Set Module for current module view.
     * @param module New module for current view.
     */
    public void setModule(Module module) {
        mModule = module;
        mAdapter.notifyDataSetChanged();
    }

    private class ClinicModuleAdapter extends Adapter<ClinicModuleViewHolder>
            implements ViewHolderCallback {

        @Override
        public ClinicModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewDataBinding binding = DataBindingUtil.inflate(
                    mLayoutInflater, R.layout.module_item_view, parent, false);
            // The adapter passes itself as the callback, so a row click comes back to
            // onViewHolder.
            return new ClinicModuleViewHolder(binding, this);
        }

        @Override
        public void onBindViewHolder(ClinicModuleViewHolder holder, int position) {
            // mModule is non-null here, because getItemCount returns 0 without a module and no row
            // is bound then.
            holder.update(mModule.getItem(position));
        }

        @Override
        public int getItemCount() {
            return mModule == null ? 0 : mModule.getItemCount();
        }

        @Override
        public void onViewHolder(ViewHolder holder) {
            // getAdapterPosition returns -1 (NO_POSITION) while the holder's position is pending,
            // and a click can also arrive after the module shrank; the range check drops both.
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            ModuleItem item = mModule.getItem(position);

            // The tracking event is recorded before navigation and carries the item's name plus a
            // fixed source-page label.
            ZhugeIOUtils.track(new ZhugeData("设置咨询收费")
                    .putPro("服务类型", item.getName())
                    .putPro("来源页面", "工作室tab"));

            Route.to(getContext(), item.getUrl());
        }
    }

    private static class ClinicModuleViewHolder extends ViewHolder
            implements View.OnClickListener {

        private ViewHolderCallback mCallback;

        private ViewDataBinding mBinding;

        public ClinicModuleViewHolder(ViewDataBinding binding, ViewHolderCallback callback) {
            super(binding.getRoot());

            mBinding = binding;
            mCallback = callback;

            itemView.setOnClickListener(this);
        }

        public void update(ModuleItem item) {
            // 80 is the generated binding id of the layout's item variable
            mBinding.setVariable(BR.moduleItem, item);
            // Setting the variable and then calling notifyChange re-evaluates the row's binding
            // expressions, so a recycled holder shows the new item.
            mBinding.notifyChange();
        }

        @Override
        public void onClick(View v) {
            // With a null callback, clicks on the row do nothing.
            if (mCallback != null) {
                mCallback.onViewHolder(this);
            }
        }
    }
}
