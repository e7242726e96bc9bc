/*
 * Shows the drugs found for one search tag. The hosting search activity pushes each result in
 * through onSearchResult, which replaces mDrugs, toggles the empty text and refreshes the adapter.
 * Rows are bound with data binding; each holder is its row's click handler and forwards to
 * onDrugItemClick, which opens the add dialog. A result can arrive before the view exists: it is
 * kept in mDrugs, and the adapter created in onViewCreated reads it from there.
 */
package com.landelin.yifeng.ui.search;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.yifeng.R;
import com.landelin.yifeng.databinding.YfFragmentHistoryRecommendBinding;
import com.landelin.yifeng.databinding.YfLayoutDrugItemBinding;
import com.landelin.yifeng.ui.Presenter;
import com.landelin.yifeng.ui.YFBaseFragment;
import com.landelin.yifeng.ui.drug.YFAddRecommendDialog;
import com.landelin.yifeng.ui.home.YFNormalDrugItemHandler;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One tag page of the search: the drugs found for the keyword. A tap opens the add dialog.
 */
public class YFDrugListFragment extends YFBaseFragment {

    /**
     * Set in onCreateView and null before that, which is why onSearchResult checks it.
     */
    protected YfFragmentHistoryRecommendBinding mBinding;
    protected YFDrugListAdapter mAdapter;
    /**
     * Shared with the adapter; only onSearchResult clears and refills it.
     */
    protected final List<YFDrug> mDrugs = new ArrayList<>();
    /**
     * Keyword of the last result, passed to the add dialog with each picked drug.
     */
    protected String mKeyword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.yf_fragment_history_recommend, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter reads mDrugs directly, so any drugs received before this point are shown
        // once it is attached.
        mAdapter = new YFDrugListAdapter();
        mBinding.yfHistoryDrugRv.setAdapter(mAdapter);
        // The empty text stands over the list and shows only when a search found nothing.
        mBinding.yfTvEmptyLayout.setVisibility(View.VISIBLE);
        mBinding.yfTvEmpty.setText(R.string.yf_search_empty);
        mBinding.yfTvEmpty.setVisibility(View.GONE);
    }

    @Override
    public Presenter newPresenter() {
        // The activity searches; the page only shows what it is given.
        return null;
    }

    protected void onDrugItemClick(YFDrug drug) {
        // A drug reporting isOOS only gets a toast and never reaches the add dialog.
        if (drug.isOOS()) {
            showToastMessage(R.string.yf_stupid_tips);
        } else {
            // The SEARCH source code and the keyword go with the drug into the dialog.
            YFAddRecommendDialog.show(getFragmentManager(), drug, YFDrugItem.Source.SEARCH.code, mKeyword);
        }
    }

    public void onSearchResult(List<YFDrug> drugs, String keyword) {
        mKeyword = keyword;
        mDrugs.clear();
        // A null or empty result leaves mDrugs empty, which then shows the empty text.
        if (!ValueUtils.isEmpty(drugs)) {
            mDrugs.addAll(drugs);
        }
        if (mBinding != null) {
            mBinding.yfTvEmpty.setVisibility(ValueUtils.isEmpty(mDrugs) ? View.VISIBLE : View.GONE);
            // Each new result starts from the first row instead of keeping the previous scroll
            // position.
            mBinding.yfHistoryDrugRv.scrollToPosition(0);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public class YFDrugListAdapter extends RecyclerView.Adapter<DrugViewHolder> {

        @Override
        public DrugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            YfLayoutDrugItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.yf_layout_drug_item, parent, false);
            return new DrugViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(DrugViewHolder holder, int position) {
            holder.mBinding.setDrug(mDrugs.get(position));
            // The holder is bound as the layout's handler, so a row click reaches onDrugItemClick
            // through DrugViewHolder.
            holder.mBinding.setHandler(holder);
        }

        @Override
        public int getItemCount() {
            return mDrugs.size();
        }

        /**
         * Redraws the row of the drug with the item's id, if it is shown.
         */
        public void notifyItemChanged(YFDrugItem item) {
            // A linear scan comparing ids with ==. Each matching position is redrawn, so
            // duplicates are all refreshed, and no match does nothing.
            for (int i = 0; i < mDrugs.size(); i++) {
                if (mDrugs.get(i).getId() == item.getId()) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Keeps its row's binding and implements the click handler, forwarding to the fragment's
     * overridable onDrugItemClick.
     */
    class DrugViewHolder extends RecyclerView.ViewHolder implements YFNormalDrugItemHandler {
        final YfLayoutDrugItemBinding mBinding;

        DrugViewHolder(YfLayoutDrugItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        @Override
        public void onDrugItemClick(YFDrug drug) {
            YFDrugListFragment.this.onDrugItemClick(drug);
        }
    }
}
