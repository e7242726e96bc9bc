/*
 * Screen that lists a patient's diagnoses, with a trailing footer row that opens DiagnosisActivity
 * to pick a new one. onCreate reads the patient and department ids from the intent and asks
 * PatientDiagnosisPresenter to load the list. The presenter pushes results back through
 * onPatientDiagnosisLoad and onDeleteSuccess, which rewrite mDiagnosisList, the single list the
 * adapter reads. A picked diagnosis returns through onActivityResult, is rejected if it matches an
 * existing name or code, and is otherwise sent to the presenter to add; long-pressing a row offers
 * a delete that also goes through the presenter.
 */
package com.garronor.privatedoctor.activities.patient.diagnosis;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import com.garronor.doctor.provider.model.diagnose.Diagnosis;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.relative.multi.ViewHolderCallback;
import com.garronor.privatedoctor.activities.patient.book.diagnosis.DiagnosisActivity;
import com.garronor.privatedoctor.databinding.ActivityPatientDiagnosisBinding;
import com.garronor.privatedoctor.databinding.DiagnoseFormMoreViewBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientDiagnosisItemBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PatientDiagnosisActivity extends BaseActivity<PatientDiagnosisPresenter> implements PatientDiagnosisViewer {

    private ActivityPatientDiagnosisBinding mBinding;
    private PatientDiagnosisAdapter mAdapter;
    private LayoutInflater mLayoutInflater;
    /**
     * Shared with the adapter; replaced wholesale on load and shrunk on delete, each time followed
     * by a full notifyDataSetChanged.
     */
    private List<PatientDiagnosis> mDiagnosisList;
    /** 患者id */
    private long mPatientId;
    /** 科室id */
    private Long mDepartId;
    /** 请求编码 */
    private final static int REQ_ADD_DIAGNOSE  = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_patient_diagnosis);
        mLayoutInflater = LayoutInflater.from(this);

        mDiagnosisList = new ArrayList<>();
        mAdapter = new PatientDiagnosisAdapter();
        mBinding.rvPatientDiagnosis.setAdapter(mAdapter);

        // Both extras default to -1 when absent; the department id is boxed from getLongExtra, so
        // it is never null here and is tested with > 0 instead.
        mPatientId = getIntent().getLongExtra("patientId", -1);
        mDepartId = getIntent().getLongExtra("departId", -1);

        // 科室不为空，则设置标题栏
        if (mDepartId > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }

        // The first load reads the local database through the presenter and passes -1 as the
        // department when none was given.
        getPresenter().loadPatientDiagnosis(mPatientId, mDepartId);
        //个人疾病诊断页面加载
        EventLogUtil.getInstance().activityEventLog("AddDiseaseDiagnosis");
    }

    @Override
    protected PatientDiagnosisPresenter newPresenter() {
        return new PatientDiagnosisPresenter(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes go to the superclass untouched.
        if (requestCode != REQ_ADD_DIAGNOSE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            Diagnosis diagnosis = DiagnosisActivity.getResult(data);
            // A duplicate is only reported by toast and never sent to the server.
            if (duplicated(diagnosis)) {
                showToastMessage(getString(R.string.diagnose_already_exist));
                return;
            }
            // A department id of zero or below is passed as null instead of -1.
            getPresenter().addPatientDiagnose(
                    diagnosis,
                    mPatientId,
                    mDepartId > 0 ? mDepartId : null
            );
        }

    }

    /*校验诊断是否已经存在*/
    private boolean duplicated(Diagnosis diagnosis) {
        // Checks against the list currently shown: names must match exactly, while codes count
        // only when the picked diagnosis has one, so two code-less diagnoses with different names
        // are not duplicates.
        for(PatientDiagnosis p: mDiagnosisList) {
            if (diagnosis.getName().equals(p.getName()) || (diagnosis.getCode() != null && diagnosis.getCode().equals(p.getCode()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 生成打开页面的Intent
     */
    public static Intent newIntent(Context context, long patientId, long departId) {
        return new Intent(context, PatientDiagnosisActivity.class)
                .putExtra("patientId", patientId)
                .putExtra("departId", departId);
    }

    @Override
    public void onPatientDiagnosisLoad(List<PatientDiagnosis> diagnoses) {
        // A null list from the presenter empties the screen instead of keeping the old rows.
        mDiagnosisList.clear();
        if (diagnoses != null) {
            mDiagnosisList.addAll(diagnoses);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(PatientDiagnosis diagnosis) {
        // Removes the same object the delete started from, taken out of mDiagnosisList, then
        // redraws every row.
        mDiagnosisList.remove(diagnosis);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * One holder class serves both row kinds: the two-argument constructor builds diagnosis rows,
     * the one-argument constructor the footer.
     */
    private static class PatientDiagnosisViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private LayoutPatientDiagnosisItemBinding binding;
        private ViewHolderCallback mViewHolderListener;

        public PatientDiagnosisViewHolder(LayoutPatientDiagnosisItemBinding binding,  ViewHolderCallback listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.mViewHolderListener = listener;

            // Only the long-click listener is attached to the row; it forwards to the adapter,
            // which shows the delete dialog.
            itemView.setOnLongClickListener(this);
        }

        /**
         * Footer holders keep binding and listener null, so setDiagnosis must not be called on
         * them; onBindViewHolder avoids that by skipping the last position.
         */
        public PatientDiagnosisViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
        }

        @Override
        public void onClick(View v) {
            if (mViewHolderListener != null) {
                mViewHolderListener.onHolderClick(this, v);
            }
        }

        public void setDiagnosis(PatientDiagnosis diagnosis) {
            binding.setDiagnosis(diagnosis);
        }

        @Override
        public boolean onLongClick(View v) {
            if(mViewHolderListener != null){
                mViewHolderListener.onHolderLongClick(this, v);
            }
            return true;
        }
    }

    private class PatientDiagnosisAdapter extends RecyclerView.Adapter<PatientDiagnosisViewHolder> implements View.OnClickListener,ViewHolderCallback {

        @Override
        public PatientDiagnosisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is the footer row; its add area sends clicks to the adapter's onClick.
            if (viewType == 1) {
                DiagnoseFormMoreViewBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.diagnose_form_more_view, parent, false);
                binding.llDiagnoseMore.setOnClickListener(this);
                return new PatientDiagnosisViewHolder(binding);
            }
            LayoutPatientDiagnosisItemBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_diagnosis_item, parent, false);
            return new PatientDiagnosisViewHolder(binding,this);
        }

        @Override
        public void onBindViewHolder(PatientDiagnosisViewHolder holder, int position) {
            // The footer position equals the list size and has no data to bind.
            if (position < mDiagnosisList.size()) {
                holder.setDiagnosis(mDiagnosisList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // For example, three diagnoses give four rows: positions 0 to 2 are diagnoses and
            // position 3 is the footer.
            return mDiagnosisList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Other positions get the default type 0, so only the footer uses type 1.
            if (position == mDiagnosisList.size()) return 1;
            return super.getItemViewType(position);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_diagnose_more) {
                //添加诊断log日志记录个人
                EventLogUtil.getInstance().activityEventLog(
                        "InputDiseaseDiagnosis");
                // The picked diagnosis comes back in onActivityResult under REQ_ADD_DIAGNOSE.
                startActivityForResult(DiagnosisActivity.newIntent(PatientDiagnosisActivity.this, mPatientId, mDepartId), REQ_ADD_DIAGNOSE);
            }
        }

        @Override
        public void onHolderLongClick(final RecyclerView.ViewHolder holder, View view) {
            showItemDialog(new String[]{"删除"},new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The position is read when the option is tapped, not when the dialog opened,
                    // and range-checked, so a row that was removed or moved meanwhile, or the
                    // footer, never indexes past the list.
                    int position = holder.getAdapterPosition();
                    if (position >= 0 && position < mDiagnosisList.size()) {
                        PatientDiagnosis diagnosis = mDiagnosisList.get(position);
                        // The row stays on screen until the presenter reports success through
                        // onDeleteSuccess.
                        getPresenter().deleteDiagnosis(diagnosis);
                    }
                }
            });
        }

        @Override
        public void onHolderClick(RecyclerView.ViewHolder holder, View view) {

        }
    }

}
