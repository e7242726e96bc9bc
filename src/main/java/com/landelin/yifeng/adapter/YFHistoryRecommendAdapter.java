/*
 * Shows drugs in a RecyclerView followed by one footer row whose binding shows a loading state.
 * Row type 0 is a drug and type 1 is the footer at position equal to the list size. Tapping a drug
 * that is in stock opens YFAddRecommendDialog through the stored FragmentManager; a status 0
 * result copies the collected flag back onto the drug and is passed on to the collect listener. A
 * long press goes from the view holder to this adapter as its ViewHolderClickListener, which looks
 * up the drug at that position for mLongClickListener.
 */
package com.landelin.yifeng.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.tools.ViewHolderClickListener;
import com.landelin.yifeng.databinding.YfLayoutDrugItemBinding;
import com.landelin.yifeng.databinding.YfLayoutUpToLoadMoreBinding;
import com.landelin.yifeng.ui.collect.YFDrugCollectListener;
import com.landelin.yifeng.ui.collect.YFDrugItemLongClickListener;
import com.landelin.yifeng.ui.drug.YFAddRecommendDialog;
import com.landelin.yifeng.ui.home.YFNormalDrugItemHandler;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多药品适配器
 */

public class YFHistoryRecommendAdapter extends RecyclerView.Adapter<YFHistoryRecommendAdapter.YFRecommendViewHolder> implements ViewHolderClickListener {

    /**
     * Used for the out-of-stock toast and for the inflater.
     */
    private Context mContext;
    private List<YFDrug> mDrugList;
    /**
     * Stays null until setFragmentManager is called, and while it is null drug taps do nothing.
     */
    private FragmentManager fragmentManager;
    private LayoutInflater mInflater;
    /**
     * Source code passed unchanged to the dialog for every drug opened from this list.
     */
    private int mDrugSource;
    /**
     * Footer state, true until setNeedLoading changes it; each change rebinds every row.
     */
    private boolean isNeedLoading = true;
    private YFDrugItemLongClickListener mLongClickListener;
    private YFDrugCollectListener mCollectListener;

    public YFHistoryRecommendAdapter(Context context, int drugSource) {
        mContext = context;
        mDrugList = new ArrayList<>();
        mDrugSource = drugSource;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list object itself, so a later appendList or removeDrug changes that same
     * list.
     */
    public void setDrugList(List<YFDrug> mDrugList) {
        this.mDrugList = mDrugList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 drugs, positions 0 to 2 give 0 and position 3 gives 1, the footer.
        return position == mDrugList.size() ? 1 : 0;
    }

    @Override
    public YFRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        YFRecommendViewHolder holder;

        // Each holder is built around exactly one binding, so later calls must match the row type.
        if (viewType == 0) {
            YfLayoutDrugItemBinding mItemBinding = DataBindingUtil.inflate(mInflater, R.layout.yf_layout_drug_item, parent, false);
            holder = new YFRecommendViewHolder(mItemBinding);
            holder.setViewHolderClickListener(this);
        } else {
            YfLayoutUpToLoadMoreBinding loadMoreBinding = DataBindingUtil.inflate(mInflater, R.layout.yf_layout_up_to_load_more, parent, false);
            holder = new YFRecommendViewHolder(loadMoreBinding);
            holder.setViewHolderClickListener(this);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(YFRecommendViewHolder holder, int position) {
        // Uses the same position test as getItemViewType, so a drug holder only gets setDrug and
        // the footer only gets loading.
        if (position < mDrugList.size()) {
            holder.setDrug(mDrugList.get(position));
        } else {
            holder.loading(isNeedLoading);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no footer at all; 3 drugs give 4 rows.
        return mDrugList.size() == 0 ? 0 : mDrugList.size() + 1;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * A null batch is ignored; otherwise the drugs are added to the end and every row is rebound.
     */
    public void appendList(List<YFDrug> drugList) {
        if (drugList == null) return;
        mDrugList.addAll(drugList);
        notifyDataSetChanged();
    }

    public void setNeedLoading(boolean needLoading) {
        this.isNeedLoading = needLoading;
        notifyDataSetChanged();
    }

    public void setmLongClickListener(YFDrugItemLongClickListener mLongClickListener) {
        this.mLongClickListener = mLongClickListener;
    }

    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder holder) {
        if (mLongClickListener != null) {
            // The holder's adapter position is used as the index into mDrugList.
            mLongClickListener.onDrugLongCLick(mDrugList.get(holder.getAdapterPosition()));
        }
    }

    /**
     * List.remove(Object) drops the first equal entry and leaves the list unchanged when there is
     * none.
     */
    public void removeDrug(YFDrug drug) {
        mDrugList.remove(drug);
        notifyDataSetChanged();
    }

    /**
     * Counts drugs only, without the footer row that getItemCount adds.
     */
    public int getDrugCount() {
        return mDrugList.size();
    }

    public void setCollectListener(YFDrugCollectListener collectListener) {
        this.mCollectListener = collectListener;
    }

    public class YFRecommendViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, YFNormalDrugItemHandler {

        /**
         * Set only in drug-row holders; it stays null in the footer holder.
         */
        private YfLayoutDrugItemBinding mBinding;
        /**
         * Set only in the footer holder.
         */
        private YfLayoutUpToLoadMoreBinding loadMoreBinding;
        private ViewHolderClickListener viewHolderClickListener;

        public YFRecommendViewHolder(YfLayoutDrugItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        public YFRecommendViewHolder(YfLayoutUpToLoadMoreBinding binding) {
            super(binding.getRoot());
            loadMoreBinding = binding;
        }

        public void loading(boolean loading) {
            loadMoreBinding.setIsLoading(loading);
        }

        /**
         * The binding gets this holder both as the tap handler and as the long-click listener.
         */
        public void setDrug(YFDrug drug) {
            mBinding.setDrug(drug);
            mBinding.setHandler(this);
            mBinding.setLongClick(this);
        }


        @Override
        public void onDrugItemClick(final YFDrug drug) {
            // An out-of-stock drug skips the dialog and only shows a toast.
            if (!drug.isOOS()) {
                if (fragmentManager != null) {
                    YFAddRecommendDialog.show(fragmentManager, drug, mDrugSource, null)
                            .setCallback(new YFAddRecommendDialog.YFDialogCallback() {
                                @Override
                                public void onResult(int status, Bundle bundle) {
                                    // Only status 0 is acted on; any other status leaves the drug
                                    // as it was.
                                    if (status == 0) {
                                        YFDrugItem yfDrugItem = YFAddRecommendDialog.getDrugItem(bundle);
                                        if (yfDrugItem != null) {
                                            // Changes the shared YFDrug object in place, then
                                            // rebinds every row so the new collected state is
                                            // shown.
                                            drug.setCollected(yfDrugItem.isCollected());
                                            notifyDataSetChanged();
                                        }
                                        if (mCollectListener != null) {
                                            // Called for every status 0 result, with the item read
                                            // from the bundle a second time.
                                            mCollectListener.onDrugCollect(YFAddRecommendDialog.getDrugItem(bundle));
                                        }
                                    }
                                }
                            });
                }
            } else {
                Toast.makeText(mContext, R.string.yf_stupid_tips, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (viewHolderClickListener != null) {
                viewHolderClickListener.onViewHolderClick(this);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        public void setViewHolderClickListener(ViewHolderClickListener listener) {
            viewHolderClickListener = listener;
        }
    }
}
