/*
 * Shows a flat list of drugs with no footer, one row binding per drug. Each row binding holds this
 * adapter as its click target, and onYfRecommendItemClick opens YFAddRecommendDialog with the HOT
 * source code for drugs in stock. A status 0 result copies the collected flag onto the drug and
 * rebinds all rows. setFragmentManager has to be called before the first tap, because the manager
 * is passed to the dialog without a null check.
 */
package com.landelin.yifeng.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.landelin.yifeng.R;
import com.landelin.yifeng.databinding.YfLayoutRecommendDrugItemBinding;
import com.landelin.yifeng.ui.drug.YFAddRecommendDialog;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommend Adapter
 */
public class YFRecommendDrugAdapter extends RecyclerView.Adapter<YFRecommendDrugAdapter.YFRecommendViewHolder> {

    /**
     * Replaced as a whole by setDrugList; the adapter never adds to it or removes from it.
     */
    private List<YFDrug> mDrugList;
    private LayoutInflater mInflate;
    private Context mContext;
    private FragmentManager fragmentManager;

    public YFRecommendDrugAdapter(Context context) {
        mContext = context;
        mInflate = LayoutInflater.from(mContext);
        mDrugList = new ArrayList<>();
    }

    @Override
    public YFRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        YfLayoutRecommendDrugItemBinding binding = DataBindingUtil.inflate(mInflate, R.layout.yf_layout_recommend_drug_item, parent, false);

        return new YFRecommendViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(YFRecommendViewHolder holder, int position) {
        holder.setDrug(mDrugList.get(position));
        // The same adapter is set again on each bind, so a recycled holder still points at this
        // adapter.
        holder.setDrugClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mDrugList.size();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The caller's list is kept by reference and every row is rebound.
     */
    public void setDrugList(List<YFDrug> drugList) {
        mDrugList = drugList;
        notifyDataSetChanged();
    }

    public class YFRecommendViewHolder extends RecyclerView.ViewHolder {
        private YfLayoutRecommendDrugItemBinding binding;

        public YFRecommendViewHolder(YfLayoutRecommendDrugItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public YfLayoutRecommendDrugItemBinding getBinding() {
            return binding;
        }

        public void setDrug(YFDrug drug) {
            binding.setDrug(drug);
        }

        public void setDrugClickListener(YFRecommendDrugAdapter adapter) {
            binding.setDrugClick(adapter);
        }
    }

    /**
     * An out-of-stock drug only shows a toast. In-stock drugs open the dialog with the fixed HOT
     * source code, unlike the history list, which uses its own source.
     */
    public void onYfRecommendItemClick(final YFDrug drug) {
        if (!drug.isOOS()) {
            YFAddRecommendDialog.show(fragmentManager, drug, YFDrugItem.Source.HOT.code, null)
                    .setCallback(new YFAddRecommendDialog.YFDialogCallback() {
                        @Override
                        public void onResult(int status, Bundle bundle) {
                            if (status == 0) {
                                YFDrugItem yfDrugItem = YFAddRecommendDialog.getDrugItem(bundle);
                                if (yfDrugItem != null) {
                                    // Changes the YFDrug object in place; notifyDataSetChanged
                                    // then redraws every row from the same list.
                                    drug.setCollected(yfDrugItem.isCollected());
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(mContext, R.string.yf_stupid_tips, Toast.LENGTH_SHORT).show();
        }


    }
}
