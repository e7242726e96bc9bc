/*
 * Lists recommended pharmacy stores for a medicine type in a dialog and hands the chosen store
 * back through OnStoreCallback. The static show method is the only place that sets the medicine
 * type and callback, because those setters are private, and it sets stores, type and callback
 * before showing. The layout, title and StoreAdapter are built in onCreate, which runs on first
 * show, so everything they read must already be in place. A row tap goes from StoreViewHolder
 * through ZYViewHolderCallback to StoreAdapter, which may log an event, notifies the callback and
 * dismisses.
 */
package com.landelin.zy.view;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.zy.R;
import com.landelin.zy.ZYStore;
import com.landelin.zy.databinding.ZyLayoutDialogBinding;
import com.landelin.zy.databinding.ZyLayoutStoreBinding;
import com.landelin.zy.model.vo.ZYMedicineStoreVO;
import com.landelin.zy.model.vo.ZYMedicineTypeVO;
import com.landelin.zy.utils.ZYUtils;
import com.landelin.zy.utils.ZYViewHolderCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZYStoreDialog extends Dialog {


    public interface OnStoreCallback{
        void onStore(ZYMedicineStoreVO store, long medicineType);
    }

    private ZyLayoutDialogBinding mBinding;

    private StoreAdapter mAdapter;

    /**
     * Must be non-null before the first show, because onCreate reads its name for the title and
     * taps read its medicine type.
     */
    private ZYMedicineTypeVO mMedicineTypeVO;

    private LayoutInflater mLayoutInflater;
    /**
     * Filled by setStores; StoreAdapter reads this list directly for its count and rows.
     */
    private List<ZYMedicineStoreVO> mStores;

    private OnStoreCallback mCallback;

    public ZYStoreDialog(@NonNull Context context) {
        super(context, R.style.zy_LauncherTheme);
        mStores = new ArrayList<>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Building the views here rather than in the constructor delays them until first show,
        // after the static show has already set the medicine type.
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(getContext());
        mBinding = DataBindingUtil.inflate(mLayoutInflater, R.layout.zy_layout_dialog, null, false);
        setContentView(mBinding.getRoot());
        // The title is a fixed Chinese prefix followed by the medicine type's name, formatted with
        // Locale.CHINA.
        mBinding.zyTvTitle.setText(String.format(Locale.CHINA, "推荐药房-%s", mMedicineTypeVO.getName()));
        mAdapter = new StoreAdapter();
        mBinding.zyRvItems.setAdapter(mAdapter);
    }

    public void setStores(List<ZYMedicineStoreVO> stores) {
        this.mStores.clear();
        // The list is cleared first, and stores are copied in only when ZYUtils.isEmpty reports
        // false. No adapter notification happens here; the rows come from mStores once the adapter
        // created in onCreate is laid out.
        if (!ZYUtils.isEmpty(stores)) {
            this.mStores.addAll(stores);
        }
    }

    private void setMedicineType(ZYMedicineTypeVO medicineType) {
        this.mMedicineTypeVO = medicineType;
    }

    private void setCallback(OnStoreCallback callback) {
        this.mCallback = callback;
    }

    public static void show(Context context, List<ZYMedicineStoreVO> stores, ZYMedicineTypeVO medicineType, OnStoreCallback callback) {
        ZYStoreDialog dialog = new ZYStoreDialog(context);
        dialog.setStores(stores);
        dialog.setMedicineType(medicineType);
        dialog.setCallback(callback);
        dialog.show();
    }

    private static class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ZyLayoutStoreBinding mBinding;

        private ZYViewHolderCallback mCallback;

        public StoreViewHolder(ZyLayoutStoreBinding binding, ZYViewHolderCallback callback) {
            super(binding.getRoot());
            mBinding = binding;
            mCallback = callback;
            mBinding.getRoot().setOnClickListener(this);
        }

        public void update(ZYMedicineStoreVO vo) {
            mBinding.setStore(vo);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onViewHolderClick(this);
            }
        }
    }


    private class StoreAdapter extends RecyclerView.Adapter<StoreViewHolder> implements ZYViewHolderCallback{

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the dialog's getLayoutInflater rather than mLayoutInflater; both are available
            // once onCreate has run.
            ZyLayoutStoreBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.zy_layout_store, parent, false);
            return new StoreViewHolder(binding, this);
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            holder.update(mStores.get(position));
        }

        @Override
        public int getItemCount() {
            return mStores.size();
        }

        @Override
        public void onViewHolderClick(RecyclerView.ViewHolder viewHolder) {
            int adapter = viewHolder.getAdapterPosition();
            // Positions outside the list, such as RecyclerView.NO_POSITION (-1), are dropped, and
            // such a tap leaves the dialog open.
            if (adapter >= 0 && adapter < getItemCount()) {
                ZYMedicineStoreVO vo = mStores.get(adapter);
                // A store without a URL is not passed to the callback, but the dialog is still
                // dismissed below.
                if (!TextUtils.isEmpty(vo.getUrl())) {
                    if (!TextUtils.isEmpty(vo.getName())) {
                        // The event name depends on substrings of the store name; a name matching
                        // neither substring logs no event.
                        if (vo.getName().contains("百草")) {
                            ZYStore.eventLog("TCMCBcPharmacy");//药房点击事件
                        } else if (vo.getName().contains("掌中医")) {
                            ZYStore.eventLog("TCMCZzyPharmacy");//药房点击事件
                        }
                    }
                    if (mCallback != null) {
                        // The callback receives the tapped store and the medicine type taken from
                        // mMedicineTypeVO.
                        mCallback.onStore(vo, mMedicineTypeVO.getMedicineType());
                    }
                }
                ZYStoreDialog.this.dismiss();
            }
        }
    }
}
