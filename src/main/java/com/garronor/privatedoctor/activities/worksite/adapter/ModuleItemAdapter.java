/*
 * Shows a list of ModuleItem rows through data binding and opens each row's url when tapped.
 * updateModuleItems replaces the list and lets DiffUtil work out inserts, removals, moves and
 * changes, with rows identified by name and compared by url, tip, flag and logo. Each view holder
 * forwards its row click to the adapter, which acts as its ViewHolderClickListener, looks up the
 * item by adapter position, records a tracking event and then routes. The list starts empty, so
 * the first update is dispatched as inserts of every item.
 */
package com.garronor.privatedoctor.activities.worksite.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.model.view.worksite.ModuleItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.databinding.ModuleItemViewBinding;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class ModuleItemAdapter extends RecyclerView.Adapter<ModuleItemAdapter.ModuleItemViewHolder> implements ViewHolderClickListener {

    /**
     * Holds the very list passed to updateModuleItems, not a copy, so the caller must not modify
     * it afterwards or the counts RecyclerView sees drift from the last dispatched diff.
     */
    private List<ModuleItem> moduleItemList = new ArrayList<>();
    private final LayoutInflater mInflater;
    private Context context;

    public ModuleItemAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The diff is computed against the old list before the field is replaced, so both lists must
     * stay unmodified until dispatch. A null argument diffs as an empty new list and the adapter
     * then holds an empty list, so every row is removed.
     */
    public void updateModuleItems(List<ModuleItem> moduleItems){
        // Move detection is on (the true flag), so a reordering such as old [A, B] to new [B, A]
        // is dispatched as a move instead of a removal and an insertion.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(this.moduleItemList, moduleItems), true);
        this.moduleItemList = moduleItems != null ? moduleItems : new ArrayList<ModuleItem>();

        // Dispatch comes after the field swap so that RecyclerView, while applying the updates,
        // reads counts and binds rows from the new list.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public ModuleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ModuleItemViewBinding binding = DataBindingUtil.inflate(mInflater, R.layout.module_item_view, parent, false);
        return new ModuleItemViewHolder(binding, this);
    }

    @Override
    public void onBindViewHolder(ModuleItemViewHolder holder, int position) {
        holder.setModuleItem(moduleItemList.get(position));
    }

    @Override
    public int getItemCount() {
        return moduleItemList.size();
    }

    /**
     * Item identity is the name alone; two items with equal names but a different url, tip, flag
     * or logo count as the same row changed, and RecyclerView rebinds it in place.
     */
    class DiffCallBack extends DiffUtil.Callback{
        private List<ModuleItem> mOldDatas, mNewDatas;

        public DiffCallBack(List<ModuleItem> oldDatas, List<ModuleItem> newDatas){
            this.mOldDatas = oldDatas;
            this.mNewDatas = newDatas;
        }

        @Override
        public int getOldListSize() {
            // Null lists count as size zero; DiffUtil only asks about indices below these sizes,
            // so the element comparisons below never touch a null list.
            return mOldDatas != null ? mOldDatas.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return mNewDatas != null ? mNewDatas.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return ValueUtils.nonNullEquals(mOldDatas.get(oldItemPosition).getName(),
                    mNewDatas.get(newItemPosition).getName());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return ValueUtils.nonNullEquals(mOldDatas.get(oldItemPosition).getUrl(), mNewDatas.get(newItemPosition).getUrl())
                    && ValueUtils.nonNullEquals(mOldDatas.get(oldItemPosition).getTip(), mNewDatas.get(newItemPosition).getTip())
                    && mOldDatas.get(oldItemPosition).getFlag() == mNewDatas.get(newItemPosition).getFlag()
                    && ValueUtils.nonNullEquals(mOldDatas.get(oldItemPosition).getLogo(), mNewDatas.get(newItemPosition).getLogo());
        }
    }


    public class ModuleItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ModuleItemViewBinding mBinding;
        private ViewHolderClickListener holderClickListener;

        public ModuleItemViewHolder(ModuleItemViewBinding binding, ViewHolderClickListener holderClickListener) {
            super(binding.getRoot());
            this.mBinding = binding;
            this.holderClickListener = holderClickListener;
            // The whole row is the click target, and the listener is set once here rather than on
            // every bind, so a recycled holder keeps working without rebinding a listener.
            itemView.setOnClickListener(this);
        }

        public void setModuleItem(ModuleItem moduleItem){
            mBinding.setModuleItem(moduleItem);
        }

        @Override
        public void onClick(View v) {
            if (holderClickListener != null) {
                holderClickListener.onViewHolderClick(this);
            }
        }
    }

    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder view) {
        // A click that arrives while the row is being removed or rebound can give NO_POSITION (-1),
        // so such clicks are ignored.
        int position = view.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The event is recorded before routing, with the tapped item's name as one property and a
        // fixed literal as the other.
        ZhugeIOUtils.track(new ZhugeData("\u8bbe\u7f6e\u54a8\u8be2\u6536\u8d39")
                .putPro("\u670d\u52a1\u7c7b\u578b", moduleItemList.get(position).getName())
                .putPro("\u6765\u6e90\u9875\u9762", "\u5de5\u4f5c\u5ba4tab"));
        // Navigation uses the same position, so the tracked name and the opened url come from one
        // item.
        Route.to(context, moduleItemList.get(position).getUrl());
    }

    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder view, View child) {
        // 目前无需用到
    }
}
