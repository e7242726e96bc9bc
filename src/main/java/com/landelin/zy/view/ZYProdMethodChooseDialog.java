/*
 * Shows a titled dialog listing ZYMedicineTypeVO.ProdMethod entries in a grid and reports which
 * one was tapped. The constructor inflates zy_layout_dialog and attaches ItemAdapter, which reads
 * the dialog's mItems. Builder forwards the title, column count, items and listener, then either
 * shows the dialog or returns it. A tap travels from ItemViewHolder through ZYViewHolderCallback
 * to the adapter, which calls the DialogInterface.OnClickListener with the item's position and
 * closes the dialog.
 */
package com.landelin.zy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.zy.R;
import com.landelin.zy.databinding.ZyLayoutDialogBinding;
import com.landelin.zy.databinding.ZyLayoutItemMethodBinding;
import com.landelin.zy.model.vo.ZYMedicineTypeVO;
import com.landelin.zy.utils.ZYViewHolderCallback;

import java.util.ArrayList;
import java.util.List;

public class ZYProdMethodChooseDialog extends Dialog {

    /**
     * Owned by the dialog and read by ItemAdapter; setItems clears and refills it instead of
     * replacing it, so the adapter always reads this same list object.
     */
    private List<ZYMedicineTypeVO.ProdMethod> mItems;

    private DialogInterface.OnClickListener mOnClickListener;

    private ItemAdapter mAdapter;

    private LayoutInflater mLayoutInflater;

    private ZyLayoutDialogBinding mBinding;

    public ZYProdMethodChooseDialog(@NonNull Context context) {
        super(context, R.style.zy_LauncherTheme);
        mItems = new ArrayList<>();
        initialize(context);
    }


    private void initialize(@NonNull Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mBinding = DataBindingUtil.inflate(mLayoutInflater, R.layout.zy_layout_dialog, null, false);
        setContentView(mBinding.getRoot());
        mAdapter = new ItemAdapter();
        mBinding.zyRvItems.setAdapter(mAdapter);
    }

    /**
     * Overrides Dialog.setTitle so a resource title goes to the layout's own title text rather
     * than the window title.
     */
    @Override
    public void setTitle(@StringRes int titleId) {
        mBinding.zyTvTitle.setText(titleId);
    }

    public void setTitle(String title) {
        mBinding.zyTvTitle.setText(title);
    }

    /**
     * Requires the RecyclerView in zy_layout_dialog to already have a GridLayoutManager; with any
     * other manager, or none, the cast fails.
     */
    public void setColumn(int spanCount) {
        ((GridLayoutManager) mBinding.zyRvItems.getLayoutManager()).setSpanCount(spanCount);
    }

    public void setItems(List<ZYMedicineTypeVO.ProdMethod> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // notifyDataSetChanged rebinds every row, so the new items appear whether or not the
        // dialog is already showing.
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(DialogInterface.OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
    }

    public static class Builder {

        ZYProdMethodChooseDialog dialog;

        public Builder(Context context) {
            dialog = new ZYProdMethodChooseDialog(context);
        }

        public Builder setTitle(@StringRes int titleId) {
            dialog.setTitle(titleId);
            return this;
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setColumn(int spanCount) {
            dialog.setColumn(spanCount);
            return this;
        }

        /**
         * Items and listener are set in one call; a null listener makes taps do nothing, because
         * onViewHolderClick checks for it.
         */
        public Builder setItems(List<ZYMedicineTypeVO.ProdMethod> items, DialogInterface.OnClickListener clickListener) {
            dialog.setItems(items);
            dialog.setOnItemClickListener(clickListener);
            return this;
        }

        public void show() {
            dialog.show();
        }

        /**
         * Returns the configured dialog without displaying it, leaving showing it and any further
         * setup to the caller.
         */
        public ZYProdMethodChooseDialog build() {
            return dialog;
        }

    }

    /**
     * Static, so it holds no reference to the dialog; clicks go through the callback it is given,
     * which is always the ItemAdapter that created it.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ZyLayoutItemMethodBinding mBinding;

        private ZYViewHolderCallback mCallback;

        public ItemViewHolder(ZyLayoutItemMethodBinding binding, ZYViewHolderCallback callback) {
            super(binding.getRoot());
            this.mBinding = binding;
            this.mCallback = callback;
            this.mBinding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onViewHolderClick(this);
            }
        }

        public void update(ZYMedicineTypeVO.ProdMethod method) {
            mBinding.setItem(method);
        }
    }

    /**
     * An inner class so it can read the enclosing dialog's mItems, mLayoutInflater and
     * mOnClickListener.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> implements ZYViewHolderCallback {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ZyLayoutItemMethodBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.zy_layout_item_method, parent, false);
            ItemViewHolder holder = new ItemViewHolder(binding, this);
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.update(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onViewHolderClick(RecyclerView.ViewHolder viewHolder) {
            if (mOnClickListener != null) {
                // The adapter position is passed as the which argument. The dialog closes only
                // when a listener is set, so without one a tap leaves it open.
                mOnClickListener.onClick(ZYProdMethodChooseDialog.this, viewHolder.getAdapterPosition());
                ZYProdMethodChooseDialog.this.dismiss();
            }
        }
    }
}
