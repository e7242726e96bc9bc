package com.landelin.zy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.zy.databinding.ZyActivityTemplateBinding;
import com.landelin.zy.databinding.ZyLayoutFormulasItemBinding;
import com.landelin.zy.http.ZYCommonResponse;
import com.landelin.zy.http.ZYRequestCallback;
import com.landelin.zy.http.ZYResponse;
import com.landelin.zy.http.data.ZYTemplateData;
import com.landelin.zy.http.service.ZYService;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.model.vo.ZYMedicineTypeVO;
import com.landelin.zy.model.vo.ZYPrescriptionVO;
import com.landelin.zy.utils.ZYUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的模板: the doctor's templates. "Add" returns a template's medicines to the medicine editor as
 * EXTRA_MEDICINES, a long press deletes it, and a new template is written in the medicine editor
 * and saved under its name.
 */
public class ZYTemplateActivity extends ZYBaseActivity {

    public static final String EXTRA_MEDICINES = ZYHistoryActivity.EXTRA_MEDICINES;
    private static final String EXTRA_MEDICINE_TYPE = "EXTRA_MEDICINE_TYPE";
    private static final int REQ_NEW_TEMPLATE = 100;

    private ZyActivityTemplateBinding mBinding;
    private ZYTemplateAdapter mAdapter;
    private ZYService mService;
    private ZYMedicineTypeVO mMedicineType;

    public static Intent newIntent(Context context, ZYMedicineTypeVO medicineType) {
        return new Intent(context, ZYTemplateActivity.class).putExtra(EXTRA_MEDICINE_TYPE, medicineType);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.zy_activity_template);
        setTitle(R.string.zy_template_title);
        mMedicineType = (ZYMedicineTypeVO) getIntent().getSerializableExtra(EXTRA_MEDICINE_TYPE);
        mService = ZYStore.createService(ZYService.class);
        mBinding.setAdapter(mAdapter = new ZYTemplateAdapter());
        View.OnClickListener newTemplate = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(ZYMedicineEditActivity.newTemplateIntent(ZYTemplateActivity.this, mMedicineType),
                        REQ_NEW_TEMPLATE);
            }
        };
        mBinding.zyTvAddTemplate.setOnClickListener(newTemplate);
        mBinding.zyTvAddTemplate0.setOnClickListener(newTemplate);
        load();
    }

    private void load() {
        mService.loadTemplate().enqueue(new ZYRequestCallback<ZYViewer, ZYCommonResponse<ZYTemplateData>>(this) {
            @Override
            public void onResponse(ZYCommonResponse<ZYTemplateData> response) {
                ZYTemplateData data = response.getData();
                mAdapter.setTemplates(data == null ? null : data.getTemplates());
                mBinding.zyLlEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_NEW_TEMPLATE && resultCode == RESULT_OK && data != null) {
            ZYPrescriptionVO template = new ZYPrescriptionVO();
            template.setName(data.getStringExtra(ZYMedicineEditActivity.EXTRA_NAME));
            List<ZYMedicine> medicines = data.getParcelableArrayListExtra(ZYMedicineEditActivity.EXTRA_MEDICINES);
            template.setGoods(medicines);
            if (mMedicineType != null) {
                template.setMedicineTypeId(mMedicineType.getId());
                template.setMedicineType(mMedicineType.getMedicineType());
            }
            template.setStoreId(ZYStore.getStoreId());
            change(mService.saveToTemplate(template));
        }
    }

    /**
     * Sends a save or a delete, then loads the templates again.
     */
    private void change(retrofit2.Call<ZYResponse> call) {
        call.enqueue(new ZYRequestCallback<ZYViewer, ZYResponse>(this) {
            @Override
            public void onResponse(ZYResponse response) {
                if (response.isSuccess()) {
                    load();
                }
            }
        });
    }

    private void addMedicines(ZYPrescriptionVO template) {
        List<ZYMedicine> goods = template.getGoods();
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_MEDICINES,
                goods == null ? new ArrayList<ZYMedicine>() : new ArrayList<>(goods)));
        finish();
    }

    private void delete(final ZYPrescriptionVO template) {
        new AlertDialog.Builder(this, R.style.zy_AlertDialogTheme)
                .setMessage(R.string.zy_template_delete)
                .setNegativeButton(R.string.zy_cancel, null)
                .setPositiveButton(R.string.zy_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        change(mService.deleteTemplate(template.getId()));
                    }
                })
                .show();
    }

    public class ZYTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ZYPrescriptionVO> mTemplates = new ArrayList<>();

        void setTemplates(@Nullable List<ZYPrescriptionVO> templates) {
            mTemplates.clear();
            if (!ZYUtils.isEmpty(templates)) {
                mTemplates.addAll(templates);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ZyLayoutFormulasItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.zy_layout_formulas_item, parent, false);
            return new RecyclerView.ViewHolder(binding.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ZYPrescriptionVO template = mTemplates.get(position);
            ZyLayoutFormulasItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
            binding.setFormulas(template);
            binding.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMedicines(template);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    delete(template);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTemplates.size();
        }
    }
}
