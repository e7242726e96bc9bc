/*
 * Shows a titled grid of strings in a plain Dialog and reports which one was tapped to a
 * DialogInterface.OnClickListener. mItems holds the dialog's own copy of the items and is read by
 * the inner adapter. Each view holder forwards a click on its root to the adapter through
 * ZYViewHolderCallback, and the adapter passes the adapter position as the "which" argument, then
 * dismisses. Builder creates the dialog at once and forwards each setter to it, so build() and
 * show() act on that same instance.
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
import com.landelin.zy.databinding.ZyLayoutItemBinding;
import com.landelin.zy.utils.ZYViewHolderCallback;

import java.util.ArrayList;
import java.util.List;

public class ZYItemChooseDialog extends Dialog {

    /**
     * Owned copy of the items; setItems replaces its contents instead of keeping the caller's
     * list.
     */
    private List<String> mItems = new ArrayList<>();
    private ZyLayoutDialogBinding mBinding;
    private LayoutInflater mLayoutInflater;
    private ItemAdapter mAdapter;
    private DialogInterface.OnClickListener mOnClickListener;

    public ZYItemChooseDialog(@NonNull Context context) {
        super(context, R.style.zy_LauncherTheme);
        initialize(context);
    }

    private void initialize(@NonNull Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mBinding = DataBindingUtil.inflate(mLayoutInflater, R.layout.zy_layout_dialog, null, false);
        setContentView(mBinding.getRoot());

        // The adapter is created here so setItems can notify it at any time after construction.
        mBinding.zyRvItems.setAdapter(mAdapter = new ItemAdapter());
    }

    @Override
    public void setTitle(@StringRes int title) {
        mBinding.zyTvTitle.setText(title);
    }

    public void setTitle(String title) {
        mBinding.zyTvTitle.setText(title);
    }

    public void setColumn(int column) {
        ((GridLayoutManager) mBinding.zyRvItems.getLayoutManager()).setSpanCount(column);
    }

    public void setItems(List<String> items) {
        mItems.clear();
        // A null list leaves the grid empty.
        if (items != null) {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(DialogInterface.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public static class Builder {

        ZYItemChooseDialog dialog;

        public Builder(Context context) {
            dialog = new ZYItemChooseDialog(context);
        }

        public Builder setTitle(@StringRes int title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setColumn(int column) {
            dialog.setColumn(column);
            return this;
        }

        /**
         * Items and listener are always set together here, so the listener refers to the positions
         * in this list.
         */
        public Builder setItems(List<String> items, DialogInterface.OnClickListener onClickListener) {
            dialog.setItems(items);
            dialog.setOnItemClickListener(onClickListener);
            return this;
        }

        public void show() {
            dialog.show();
        }

        /**
         * Returns the instance made in the constructor, so repeated calls give the same dialog.
         */
        public ZYItemChooseDialog build() {
            return dialog;
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> implements ZYViewHolderCallback {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ZyLayoutItemBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.zy_layout_item, parent,
                    false);
            // The adapter passes itself as the click callback for every holder it creates.
            return new ItemViewHolder(binding, this);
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
                // The position comes from the holder at click time. Dismissal happens only when a
                // listener is set, so without one a tap leaves the dialog open.
                mOnClickListener.onClick(ZYItemChooseDialog.this, viewHolder.getAdapterPosition());
                dismiss();
            }
        }
    }

    /**
     * Static, so the holder holds no dialog reference and reaches the adapter only through the
     * callback passed in.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ZyLayoutItemBinding mBinding;
        private ZYViewHolderCallback mCallback;

        public ItemViewHolder(ZyLayoutItemBinding binding, ZYViewHolderCallback callback) {
            super(binding.getRoot());
            mBinding = binding;
            mCallback = callback;

            mBinding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onViewHolderClick(this);
            }
        }

        public void update(CharSequence title) {
            mBinding.setText(title);
        }
    }
}
