/*
 * Lists the services open for one patient and lets the user change the patient's price or open a
 * service's page. onCreate reads the patient and department ids from the intent built by newIntent
 * and asks the presenter to query the services. The presenter answers through onPatientServices,
 * which fills the mPatientServices list that the adapter reads. The price-setting screen and a
 * service's payment notify screen are both started for a result, and returning from either re-runs
 * the query so the list is refreshed.
 */
package com.garronor.privatedoctor.activities.patient.trialservice;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.model.network.http.response.domain.PatientService;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.trialservice.price.PriceSettingActivity;
import com.garronor.privatedoctor.activities.web.sub.PaymentNotifyActivity;
import com.garronor.privatedoctor.controls.Updatable;
import com.garronor.privatedoctor.core.support.ViewHolderCallback;
import com.garronor.privatedoctor.databinding.ActivityUpdatePatientPriceBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientServiceBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpdatePatientPriceActivity extends BaseActivity<UpdatePatientPricePresenter> implements UpdatePatientPriceViewer{

    /**
     * Request codes that tell onActivityResult which screen returned; each one triggers the same
     * re-query.
     */
    private static final int REQ_PATIENT_PRICE = 1001;
    private static final int REQ_UPDATE_PRICE = 1002;
    /**
     * Both ids default to -1 when the intent lacks them.
     */
    private long mPatientId;
    private long mDepartId;
    private ActivityUpdatePatientPriceBinding mBinding;
    private LayoutInflater mInflater;

    /**
     * Filled only by onPatientServices and read by ServiceAdapter for the count, binding and
     * clicks.
     */
    private List<PatientService> mPatientServices;
    private ServiceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_update_patient_price);
        mInflater = LayoutInflater.from(getContext());
        mPatientServices = new ArrayList<>();
        mAdapter = new ServiceAdapter();
        mBinding.nrvService.setAdapter(mAdapter);
        mBinding.setClickListener(this);
        mPatientId = getIntent().getLongExtra("patientId", -1L);
        mDepartId = getIntent().getLongExtra("departId", -1L);
        // A positive department id switches the toolbar to the department colour.
        if (mDepartId > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        getPresenter().queryServices(mPatientId, getDepartId());
        EventLogUtil.getInstance().activityEventLog("PersonalChangePriceList");
    }

    @Override
    protected UpdatePatientPricePresenter newPresenter() {
        return new UpdatePatientPricePresenter(this);
    }

    /**
     * Maps the -1 default to null so the query is sent without a department; any other value, zero
     * included, is passed through.
     */
    @Nullable
    private Long getDepartId() {
        return mDepartId == -1 ? null : mDepartId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_patient_price:
                // The raw department id is passed here, -1 included, while the query uses
                // getDepartId.
                startActivityForResult(PriceSettingActivity.newIntent(getContext(), mPatientId, mDepartId, getString(R.string.sure)), REQ_PATIENT_PRICE);
                break;
        }
    }

    /**
     * An empty or null pic shows the list and replaces its contents with the new services (none if
     * null). A non-empty pic hides the list and shows the empty view, leaving the old list data in
     * place.
     */
    @Override
    public void onPatientServices(String pic, List<PatientService> patientServices) {
        if (TextUtils.isEmpty(pic)) {
            mPatientServices.clear();
            if (!ValueUtils.isEmpty(patientServices)) {
                mPatientServices.addAll(patientServices);
            }
            mAdapter.notifyDataSetChanged();
            mBinding.llPatientService.setVisibility(View.VISIBLE);
            mBinding.tvServiceEmpty.setVisibility(View.GONE);
        }
        else {
            mBinding.llPatientService.setVisibility(View.GONE);
            mBinding.tvServiceEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_PATIENT_PRICE:
                getPresenter().queryServices(mPatientId, getDepartId());
                break;
            case REQ_UPDATE_PRICE:
                getPresenter().queryServices(mPatientId, getDepartId());
                break;
        }
    }

    /**
     * Static, so it holds no activity reference; clicks on its row go to the callback, which is
     * the adapter.
     */
    private static class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Updatable<PatientService> {

        private LayoutPatientServiceBinding mBinding;
        private ViewHolderCallback mCallback;

        public ServiceViewHolder(LayoutPatientServiceBinding itemView, ViewHolderCallback callback) {
            super(itemView.getRoot());
            mBinding = itemView;
            mCallback = callback;
            itemView.getRoot().setOnClickListener(this);
        }

        @Override
        public void update(PatientService patientService) {
            mBinding.setService(patientService);
            // price is in hundredths and shown with its fractional part: 1999 with
            // unit "/次" shows "19.99/次".
            mBinding.setPrice(String.format(Locale.CHINA, "%s%s", BigDecimal.valueOf(patientService.price, 2).stripTrailingZeros().toPlainString(), patientService.unit));
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onViewHolder(this);
            }
        }
    }

    private class ServiceAdapter extends RecyclerView.Adapter<ServiceViewHolder> implements ViewHolderCallback {
        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutPatientServiceBinding binding = DataBindingUtil.inflate(mInflater, R.layout.layout_patient_service, parent, false);
            return new ServiceViewHolder(binding, this);
        }

        /**
         * Skips binding when the position is past the current list size.
         */
        @Override
        public void onBindViewHolder(ServiceViewHolder holder, int position) {
            if (position < mPatientServices.size()) {
                holder.update(mPatientServices.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mPatientServices.size();
        }

        /**
         * Opens the clicked service's payment notify page with its id and url plus the patient and
         * department ids; coming back triggers a refresh through REQ_UPDATE_PRICE.
         */
        @Override
        public void onViewHolder(RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getAdapterPosition();
            // NO_POSITION (-1) while the list is being re-laid out
            if (position >= 0 && position < mPatientServices.size()) {
                PatientService patientService = mPatientServices.get(position);
                startActivityForResult(PaymentNotifyActivity.newBuilder(getContext()).setServiceId(patientService.serviceId).setUrl(patientService.url).setPatientId(mPatientId).setDeptId(mDepartId).build(), REQ_UPDATE_PRICE);
            }
        }
    }

    /**
     * Builds the launch intent; its extra keys must match the ones onCreate reads, or the ids fall
     * back to -1.
     */
    public static Intent newIntent(Context context, long patientId, long departId) {
        return new Intent(context, UpdatePatientPriceActivity.class)
                .putExtra("patientId", patientId)
                .putExtra("departId", departId);
    }
}
