/*
 * Screen listing the patient's earlier prescriptions. onCreate loads the history for the patient
 * id held in ZYStore and fills an adapter through data binding; it shows an empty text when
 * nothing comes back. Each row has two actions. One returns that prescription's goods as the
 * activity result and closes the screen. The other posts the prescription to the save-template
 * endpoint and stays on the screen.
 */
package com.landelin.zy;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.zy.databinding.ZyActivityHistoryBinding;
import com.landelin.zy.databinding.ZyLayoutHistoryGroupItemBinding;
import com.landelin.zy.http.ZYCommonResponse;
import com.landelin.zy.http.ZYRequestCallback;
import com.landelin.zy.http.ZYResponse;
import com.landelin.zy.http.data.ZYPrescriptionsData;
import com.landelin.zy.http.service.ZYService;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.model.vo.ZYPrescriptionVO;
import com.landelin.zy.utils.ZYUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史处方: the patient's past prescriptions. "Add" returns a prescription's medicines to the
 * medicine editor as EXTRA_MEDICINES; "save to template" keeps it among the doctor's templates.
 */
public class ZYHistoryActivity extends ZYBaseActivity {

    /**
     * This is the key of the result extra, an ArrayList of ZYMedicine parcelables.
     */
    public static final String EXTRA_MEDICINES = "EXTRA_MEDICINES";

    private ZyActivityHistoryBinding mBinding;
    private ZYService mService;

    public static Intent newIntent(Context context) {
        return new Intent(context, ZYHistoryActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.zy_activity_history);
        setTitle(R.string.zy_history_title);
        // The service is made once here and reused by saveToTemplate.
        mService = ZYStore.createService(ZYService.class);
        final ZYHistoryPrescriptAdapter adapter = new ZYHistoryPrescriptAdapter();
        mBinding.setAdapter(adapter);
        // The patient id comes from ZYStore, so this screen depends on it being set before it
        // opens.
        mService.loadHistory(ZYStore.getPatientId())
                .enqueue(new ZYRequestCallback<ZYViewer, ZYCommonResponse<ZYPrescriptionsData>>(this) {
                    @Override
                    public void onResponse(ZYCommonResponse<ZYPrescriptionsData> response) {
                        ZYPrescriptionsData data = response.getData();
                        // A null data body clears the list instead of failing.
                        adapter.setPrescriptions(data == null ? null : data.getPrescriptions());
                        // This is toggled after the adapter is filled so it follows the real row
                        // count: zero rows show the empty text, and any rows hide it.
                        mBinding.zyTvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void addMedicines(ZYPrescriptionVO prescription) {
        List<ZYMedicine> goods = prescription.getGoods();
        // putParcelableArrayListExtra takes an ArrayList, so the goods are copied into one. Null
        // goods give an empty list, so the caller always receives a list.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_MEDICINES,
                goods == null ? new ArrayList<ZYMedicine>() : new ArrayList<>(goods)));
        // Finishing right away hands the RESULT_OK result back to the screen that started this
        // one.
        finish();
    }

    private void saveToTemplate(ZYPrescriptionVO prescription) {
        mService.saveToTemplate(prescription).enqueue(new ZYRequestCallback<ZYViewer, ZYResponse>(this) {
            @Override
            public void onResponse(ZYResponse response) {
                // Only success gives feedback here; this method shows nothing for a failed
                // response.
                if (response.isSuccess()) {
                    showToastMessage(R.string.zy_save_success);
                }
            }
        });
    }

    public class ZYHistoryPrescriptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ZYPrescriptionVO> mPrescriptions = new ArrayList<>();

        /**
         * This replaces every row. Null or empty input leaves the list empty, and getItemCount
         * then returns 0.
         */
        void setPrescriptions(@Nullable List<ZYPrescriptionVO> prescriptions) {
            mPrescriptions.clear();
            if (!ZYUtils.isEmpty(prescriptions)) {
                mPrescriptions.addAll(prescriptions);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ZyLayoutHistoryGroupItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.zy_layout_history_group_item, parent, false);
            // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract. The
            // binding is found again from itemView in onBindViewHolder.
            return new RecyclerView.ViewHolder(binding.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The row's prescription is captured as final, so the listener acts on the item that
            // was bound. Rebinding a reused holder replaces the listener.
            final ZYPrescriptionVO prescription = mPrescriptions.get(position);
            ZyLayoutHistoryGroupItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
            binding.setPrescription(prescription);
            binding.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two actions are told apart by the clicked view's id. Any view other than
                    // zy_tv_save_to_template that uses this listener adds the medicines.
                    if (v.getId() == R.id.zy_tv_save_to_template) {
                        saveToTemplate(prescription);
                    } else {
                        addMedicines(prescription);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPrescriptions.size();
        }
    }
}
